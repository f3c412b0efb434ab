package com.fenranix.tv;

import Z3.l_2;

import android.content.SharedPreferences;

public final class PreferencesUpdateHandler implements l_2 {
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final long timestamp;

    /**
     * Captures prefs and timestamp so that clearPendingUpdateFlag runs with those values after the
     * awaited write succeeds.
     */
    public PreferencesUpdateHandler(SharedPreferences sharedPreferences, MainActivity mainActivity, long timestamp) {
            prefs = sharedPreferences;
            activity = mainActivity;
            this.timestamp = timestamp;
        }

    @Override
    public final Object invoke(Object object) {
        SharedPreferences sharedPreferences = prefs;
        MainActivity activity = this.activity;
        long timestamp = this.timestamp;
        // Always null; passed only to fit the handler's signature.
        Void result = (Void) object;
        return MainActivity.clearPendingUpdateFlag(sharedPreferences, activity, timestamp, result);
    }
}
