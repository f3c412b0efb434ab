package com.fenranix.tv;

import functions.Function1;

/**
 * The argument must be a SupportTicket. Selector 0 opens it and any other value marks it done.
 */
public final class SupportTicketFunction implements Function1 {
    public final int selector;
    public final SupportChatActivity activity;

    public SupportTicketFunction(SupportChatActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (selector) {
            case 0:
                SupportTicket ticket = (SupportTicket) obj;
                return SupportChatActivity.onOpenTicketRequested(activity, ticket);
            default:
                SupportTicket doneTicket = (SupportTicket) obj;
                return SupportChatActivity.onMarkDoneRequested(activity, doneTicket);
        }
    }
}
