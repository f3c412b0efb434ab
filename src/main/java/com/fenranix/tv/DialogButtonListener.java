/*
 * Forwards a dialog button press, with the dialog and button id, to one of two static handlers
 * chosen by the selector and fed two untyped arguments.
 */
package com.fenranix.tv;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int selector;
    public final Object arg1;
    public final Object arg2;

    public DialogButtonListener(int selector, Object arg1, Object arg2) {
        this.selector = selector;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (selector) {
            case 0:
                SupportChatActivity.onDoneConfirmed(
                    (SupportChatActivity) arg1, (SupportTicket) arg2, dialog, which);
                break;
            // Every selector except 0 takes this branch, which needs arg1 to be a String and arg2
            // a Context; otherwise the casts throw.
            default:
                UpdateManager.onRemindLaterClicked(
                    (String) arg1, (Context) arg2, dialog, which);
                break;
        }
    }
}
