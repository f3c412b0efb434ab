/*
 * Forwards a view click, together with the held Dialog, to one of two static handlers; selector 0
 * picks the first, and any other value picks the second.
 */
package com.fenranix.tv;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final int selector;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int selector) {
        this.selector = selector;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                ReplenishActivity.onCancelSourceClick(dialog, v);
                break;
            default:
                SubscriptionActivity.onDialogDismissClick(dialog, v);
                break;
        }
    }
}
