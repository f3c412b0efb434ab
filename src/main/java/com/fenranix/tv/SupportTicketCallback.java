package com.fenranix.tv;

import functions.Function1;

/**
 * Runs after a mark-as-done succeeds, passing the captured ticket along.
 */
public final class SupportTicketCallback implements Function1 {
    public final SupportChatActivity activity;
    public final SupportTicket ticket;

    public SupportTicketCallback(SupportChatActivity activity, SupportTicket ticket) {
        this.activity = activity;
        this.ticket = ticket;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be null or a Void; any other type throws here.
        Void voidResult = (Void) obj;
        return SupportChatActivity.onMarkAsDoneSucceeded(activity, ticket, voidResult);
    }
}
