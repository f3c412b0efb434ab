package com.fenranix.tv;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public final class MainEventListener implements EventListener {
    public final int kind;
    public final g.k_2 owner;

    /**
     * owner must be a MainActivity for kinds 0 and 1, and a ChatDetailActivity for any other kind,
     * or the cast in onEvent throws.
     */
    public MainEventListener(g.k_2 owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

    @Override
    public final void onEvent(Object object, FirebaseFirestoreException firebaseFirestoreException) {
        switch (kind) {
            case 0:
                MainActivity.onVersionConfigSnapshot((MainActivity) owner, (DocumentSnapshot) object, firebaseFirestoreException);
                return;
            case 1:
                MainActivity.onSubscriptionSnapshot((MainActivity) owner, (DocumentSnapshot) object, firebaseFirestoreException);
                return;
            default:
                ChatDetailActivity.onMessagesSnapshot((ChatDetailActivity) owner, (QuerySnapshot) object, firebaseFirestoreException);
                return;
        }
    }
}
