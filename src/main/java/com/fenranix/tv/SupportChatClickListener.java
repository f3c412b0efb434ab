package com.fenranix.tv;

import android.view.View;

/**
 * Routes clicks on SupportChatActivity views to one of three static handlers, chosen by the
 * selector fixed at construction.
 */
public final class SupportChatClickListener implements View.OnClickListener {

    public final int selector;
    public final SupportChatActivity activity;

    public SupportChatClickListener(SupportChatActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SupportChatActivity.onBackClicked(activity, v);
                break;
            case 1:
                SupportChatActivity.onStartConversationClicked(activity, v);
                break;
            // Any selector other than 0 or 1, including out-of-range values, reaches the
            // add-ticket handler.
            default:
                SupportChatActivity.onAddTicketClicked(activity, v);
                break;
        }
    }
}
