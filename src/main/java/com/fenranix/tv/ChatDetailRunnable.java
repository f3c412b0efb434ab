package com.fenranix.tv;

public final class ChatDetailRunnable implements Runnable {
    public final int kind;
    public final ChatDetailActivity activity;

    /**
     * kind 0 refreshes the messages and any other kind scrolls to the bottom. The work runs on
     * whatever thread or handler this is posted to.
     */
    public ChatDetailRunnable(ChatDetailActivity chatDetailActivity, int kind) {
            this.kind = kind;
            activity = chatDetailActivity;
        }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChatDetailActivity activity = this.activity;
                ChatDetailActivity.refreshMessages(activity);
                break;
            default:
                ChatDetailActivity activity2 = this.activity;
                ChatDetailActivity.scrollToBottom(activity2);
                break;
        }
    }
}
