package com.fenranix.tv;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

public final class AccountAuthClickListener implements View.OnClickListener {
    public final int action;
    public final AccountActivity activity;
    public final FirebaseAuth auth;

    /**
     * action 0 checks for updates. Every other value logs the user out, so only 0 leaves the
     * session intact.
     */
    public AccountAuthClickListener(AccountActivity accountActivity, FirebaseAuth firebaseAuth, int action) {
            this.action = action;
            activity = accountActivity;
            auth = firebaseAuth;
        }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                FirebaseAuth firebaseAuth = this.auth;
                AccountActivity activity = this.activity;
                AccountActivity.checkForUpdates(activity, firebaseAuth, view);
                break;
            default:
                FirebaseAuth firebaseAuth2 = this.auth;
                AccountActivity activity2 = this.activity;
                AccountActivity.logout(activity2, firebaseAuth2, view);
                break;
        }
    }
}
