package com.fenranix.tv;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public final class QueryEventListener implements EventListener {
    public final int kind;
    public final g.k_2 owner;
    public final boolean flag;

    /**
     * Each constructor fixes kind by owner type: this one sets 0 for a MainActivity and the other
     * sets 1 for a SupportChatActivity, so kind and owner always agree.
     */
    public QueryEventListener(boolean flag, MainActivity mainActivity) {
        this.kind = 0;
        this.flag = flag;
        this.owner = mainActivity;
    }

    public QueryEventListener(SupportChatActivity supportChatActivity, boolean flag) {
            this.kind = 1;
        this.owner = supportChatActivity;
            this.flag = flag;
        }

    @Override
    public final void onEvent(Object object, FirebaseFirestoreException firebaseFirestoreException) {
        int kind = this.kind;
        // Cast before dispatch. On error Firestore passes null here, which the cast allows.
        QuerySnapshot querySnapshot = (QuerySnapshot) object;
        switch (kind) {
            case 0:
                MainActivity.onSupportMessagesSnapshot(flag, (MainActivity) owner, querySnapshot, firebaseFirestoreException);
                return;
            default:
                SupportChatActivity.onTicketsSnapshot((SupportChatActivity) owner, flag, querySnapshot, firebaseFirestoreException);
                return;
        }
    }
}
