package com.fenranix.tv;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;

import functions.Function1;

/**
 * Callback that receives the DocumentReference of a saved reply. It forwards the captured fields
 * in constructor order with that reference appended last.
 */
public final class SupportTicketTransform implements Function1 {
    public final FirebaseUser user;
    public final String arg1;
    public final String arg2;
    public final SupportChatActivity activity;
    public final String arg3;
    public final SupportTicket ticket;

    public SupportTicketTransform(
            FirebaseUser user,
            String arg1,
            String arg2,
            SupportChatActivity activity,
            String arg3,
            SupportTicket ticket) {
        this.user = user;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.activity = activity;
        this.arg3 = arg3;
        this.ticket = ticket;
    }

    /**
     * A non-DocumentReference argument throws ClassCastException before the handler runs.
     */
    @Override
    public final Object invoke(Object obj) {
        SupportTicket currentTicket = ticket;
        DocumentReference replyRef = (DocumentReference) obj;
        FirebaseUser currentUser = user;
        String userName = arg1;
        SupportChatActivity chatActivity = activity;
        String currentText = arg3;
        return SupportChatActivity.onTicketMessageSaved(
            currentUser, userName, arg2, chatActivity, currentText, currentTicket, replyRef);
    }
}
