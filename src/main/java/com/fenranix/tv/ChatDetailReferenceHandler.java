package com.fenranix.tv;

import Z3.l_2;

import com.google.firebase.firestore.DocumentReference;

/**
 * Hands a resolved DocumentReference to onReferenceResolved together with the fromUser flag
 * captured at construction.
 */
public final class ChatDetailReferenceHandler implements l_2 {
    public final boolean fromUser;
    public final ChatDetailActivity activity;

    public ChatDetailReferenceHandler(boolean fromUser, ChatDetailActivity activity) {
            this.fromUser = fromUser;
            this.activity = activity;
        }

    @Override
    public final Object invoke(Object object) {
        boolean isFromUser = fromUser;
        ChatDetailActivity activity = this.activity;
        return ChatDetailActivity.onReferenceResolved(isFromUser, activity, (DocumentReference) object);
    }
}
