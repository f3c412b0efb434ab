package com.fenranix.tv;

import android.view.View;

public final class ChatDetailClickListener implements View.OnClickListener {
    public final int action;
    public final ChatDetailActivity activity;

    /**
     * action 0 sends a message and 1 attaches. Any other value deletes, so a wrong code triggers
     * delete rather than an error.
     */
    public ChatDetailClickListener(ChatDetailActivity chatDetailActivity, int action) {
            this.action = action;
            activity = chatDetailActivity;
        }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatDetailActivity activity = this.activity;
                ChatDetailActivity.onSendButtonClick(activity, view);
                break;
            case 1:
                ChatDetailActivity activity2 = this.activity;
                ChatDetailActivity.onAttachClick(activity2, view);
                break;
            default:
                ChatDetailActivity activity3 = this.activity;
                ChatDetailActivity.onDeleteClick(activity3, view);
                break;
        }
    }
}
