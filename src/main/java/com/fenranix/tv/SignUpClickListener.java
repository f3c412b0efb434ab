/*
 * Forwards a click on a SignUpActivity view to its static sign-up handler when the selector is 0,
 * and to its close handler for any other selector.
 */
package com.fenranix.tv;

import android.view.View;

public final class SignUpClickListener implements View.OnClickListener {

    public final int selector;
    public final SignUpActivity activity;

    public SignUpClickListener(SignUpActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SignUpActivity.onSignUpClick(activity, v);
                break;
            default:
                SignUpActivity.onCloseClick(activity, v);
                break;
        }
    }
}
