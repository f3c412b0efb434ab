/*
 * Routes a click to one of two static AccountActivity methods, chosen by the action code fixed at
 * construction, passing along the activity, the FirebaseAuth instance and the clicked view; code 0
 * calls checkForUpdates and any other value calls logout.
 */
package com.fenranix.tv;

import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

public final class AccountAuthClickListener implements View.OnClickListener {
    public final int action;
    public final AccountActivity activity;
    public final FirebaseAuth auth;

    public AccountAuthClickListener(AccountActivity accountActivity, FirebaseAuth firebaseAuth, int action) {
        this.action = action;
        activity = accountActivity;
        auth = firebaseAuth;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AccountActivity.checkForUpdates(activity, auth, view);
                break;
            default:
                AccountActivity.logout(activity, auth, view);
                break;
        }
    }
}
