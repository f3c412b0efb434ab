/*
 * Forwards a click inside a Dialog to ReplenishActivity's camera or gallery handler, passing both
 * the dialog and the activity held by this listener.
 */
package com.fenranix.tv;

import android.app.Dialog;
import android.view.View;

public final class ReplenishDialogClickListener implements View.OnClickListener {

    public final int selector;
    public final Dialog dialog;
    public final ReplenishActivity activity;

    public ReplenishDialogClickListener(Dialog dialog, ReplenishActivity activity, int selector) {
        this.selector = selector;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                ReplenishActivity.onCameraOptionClick(dialog, activity, v);
                break;
            // Selector 0 picks the camera option; every other value picks the gallery option.
            default:
                ReplenishActivity.onGalleryOptionClick(dialog, activity, v);
                break;
        }
    }
}
