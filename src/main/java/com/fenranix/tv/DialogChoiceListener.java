/*
 * Routes a dialog button press to one of three static handlers. The handler is chosen by the kind
 * fixed at construction, and the stored context, the dialog and the pressed button index are
 * passed to it unchanged, so one listener class serves several screens' dialogs.
 */
package com.fenranix.tv;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Context context;

    /**
     * kind picks both the handler and the type that context is cast to: 0 needs a
     * ChatDetailActivity, 1 a PlayerActivity, and other values accept any Context.
     */
    public DialogChoiceListener(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A kind that does not match the context's type is only caught here, when the button is
        // pressed, as a ClassCastException from the cast.
        switch (kind) {
            case 0:
                ChatDetailActivity.onDialogChoice((ChatDetailActivity) context, dialogInterface, which);
                break;
            case 1:
                PlayerActivity.onSubtitleSettingChosen((PlayerActivity) context, dialogInterface, which);
                break;
            default:
                UpdateManager.openUnknownSourcesSettings(context, dialogInterface, which);
                break;
        }
    }
}
