package com.fenranix.tv;

import Z3.l_2;

import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

public final class SettingsConverter implements l_2 {
    public final int kind;

    /**
     * kind 0 takes an AppCheckToken. Any other kind expects a FirebaseFirestoreSettings.Builder,
     * and the cast fails for other argument types.
     */
    public SettingsConverter(int kind) {
            this.kind = kind;
        }

    @Override
    public final Object invoke(Object object) {
        switch (kind) {
            case 0:
                return FenranixApplication.onAppCheckTokenObtained((AppCheckToken) object);
            default:
                return SubscriptionManager.configureSettings((FirebaseFirestoreSettings.Builder) object);
        }
    }
}
