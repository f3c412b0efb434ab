/*
 * Forwards a click on a ticket to TicketAdapter's static handlers, with the adapter and the
 * SupportTicket captured when the listener was built.
 */
package com.fenranix.tv;

import android.view.View;

public final class TicketClickListener implements View.OnClickListener {

    public final int selector;
    public final TicketAdapter adapter;
    public final SupportTicket ticket;

    public TicketClickListener(TicketAdapter adapter, SupportTicket ticket, int selector) {
        this.selector = selector;
        this.adapter = adapter;
        this.ticket = ticket;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                TicketAdapter.notifyDoneClick(adapter, ticket, v);
                break;
            // Selector 0 reports the done action; every other value reports a plain ticket click.
            default:
                TicketAdapter.notifyTicketClick(adapter, ticket, v);
                break;
        }
    }
}
