/*
 * Sends a click to a static LoginActivity method picked by the action code set at construction: 0
 * calls onSignUpClick and any other value calls onGoogleButtonClick, each receiving the activity
 * and the clicked view.
 */
package com.fenranix.tv;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int action) {
        this.action = action;
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                LoginActivity.onSignUpClick(activity, view);
                break;
            default:
                LoginActivity.onGoogleButtonClick(activity, view);
                break;
        }
    }
}
