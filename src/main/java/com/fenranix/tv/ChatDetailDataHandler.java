package com.fenranix.tv;

import Z3.l_2;

import com.google.firebase.firestore.DocumentSnapshot;

public final class ChatDetailDataHandler implements l_2 {
    public final int kind;
    public final ChatDetailActivity activity;

    /**
     * kind 0 expects a DocumentSnapshot for onChatDocument. Any other kind expects the Void result
     * of a write, which is always null.
     */
    public ChatDetailDataHandler(ChatDetailActivity chatDetailActivity, int kind) {
            this.kind = kind;
            activity = chatDetailActivity;
        }

    @Override
    public final Object invoke(Object object) {
        switch (kind) {
            case 0:
                ChatDetailActivity activity = this.activity;
                return ChatDetailActivity.onChatDocument(activity, (DocumentSnapshot) object);
            default:
                ChatDetailActivity activity2 = this.activity;
                return ChatDetailActivity.onChatVoidResult(activity2, (Void) object);
        }
    }
}
