package com.fenranix.tv;

import com.google.firebase.firestore.DocumentReference;

import functions.Function1;

/**
 * Holds the state for a later callback. The selector decides whether the DocumentReference it
 * receives finishes a submitted ticket or sends the welcome bot message.
 */
public final class SupportTicketLookup implements Function1 {
    public final int selector;
    public final SupportChatActivity activity;
    public final DocumentReference reference;
    public final String status;
    public final SupportTicket ticket;
    public final String name;

    public SupportTicketLookup(
            SupportChatActivity activity,
            DocumentReference reference,
            String status,
            SupportTicket ticket,
            String name,
            int selector) {
        this.selector = selector;
        this.activity = activity;
        this.reference = reference;
        this.status = status;
        this.ticket = ticket;
        this.name = name;
    }

    /**
     * obj must be a DocumentReference in both branches. It is passed last, after the captured
     * fields, and the handler's result is returned as is.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                DocumentReference createdRef = (DocumentReference) obj;
                String ticketStatus = status;
                SupportTicket submittedTicket = ticket;
                return SupportChatActivity.onTicketSubmitted(
                    activity, reference, ticketStatus, submittedTicket, name, createdRef);
            default:
                DocumentReference botRef = (DocumentReference) obj;
                String welcomeStatus = status;
                SupportTicket welcomeTicket = ticket;
                return SupportChatActivity.sendWelcomeBotMessage(
                    activity, reference, welcomeStatus, welcomeTicket, name, botRef);
        }
    }
}
