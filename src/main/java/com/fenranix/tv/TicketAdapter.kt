/*
 * Binds support tickets to rows that show the ticket number and subject, the status on a
 * done-or-pending background, and the date. For an admin adapter, each row also shows the sender's
 * email and a done button; otherwise both are hidden. Row taps and done taps go through listener
 * objects, while the companion's static helpers call the click callbacks given to the constructor.
 */
package com.fenranix.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale

class TicketAdapter(
    private var tickets: List<SupportTicket>,
    private val isAdmin: Boolean,
    private val onTicketClick: (SupportTicket) -> Unit,
    private val onDoneClick: (SupportTicket) -> Unit
) : RecyclerView.Adapter<TicketAdapter.ViewHolder>() {

    /**
     * Static helpers that let code outside the adapter invoke its private callbacks; the view
     * argument is ignored.
     */
    companion object {
        @JvmStatic
        fun notifyDoneClick(adapter: TicketAdapter, ticket: SupportTicket, view: View) = adapter.onDoneClick(ticket)

        @JvmStatic
        fun notifyTicketClick(adapter: TicketAdapter, ticket: SupportTicket, view: View) = adapter.onTicketClick(ticket)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ticket, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        holder.tvSubject.text = "${ticket.ticketNumber} - ${ticket.subject}"
        holder.tvStatus.text = ticket.status

        // Color Coding
        if (ticket.status.contains("Done") || ticket.status.contains("Complete") || ticket.status.contains("Finish")) {
            // Status is matched by substring, so "Done", "Completed" or "Finished" all get the
            // done background; matching is case-sensitive, so "done" falls to pending.
            holder.tvStatus.setBackgroundResource(R.drawable.bg_status_done)
        } else {
            holder.tvStatus.setBackgroundResource(R.drawable.bg_status_pending)
        }

        // Admin Extras
        if (isAdmin) {
            holder.tvUser.visibility = View.VISIBLE
            holder.tvUser.text = "From: ${ticket.userEmail}"
            holder.btnDone.visibility = View.VISIBLE
            holder.btnDone.setOnClickListener(TicketClickListener(this, ticket, 0))
        } else {
            holder.tvUser.visibility = View.GONE
            holder.btnDone.visibility = View.GONE
        }

        if (ticket.timestamp != null) {
            // A new formatter is made on every bind; Locale.US keeps month abbreviations in
            // English, followed by day, year and 12-hour time with AM/PM.
            val sdf = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US)
            holder.tvDate.text = sdf.format(ticket.timestamp)
        } else {
            // A missing timestamp displays as "Just now" rather than leaving the date blank.
            holder.tvDate.text = "Just now"
        }

        holder.itemView.setOnClickListener(TicketClickListener(this, ticket, 1))
    }

    override fun getItemCount() = tickets.size

    fun updateTickets(newTickets: List<SupportTicket>) {
        tickets = newTickets
        // Swaps the list reference rather than its contents, and redraws every row because no diff
        // is computed.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSubject: TextView = itemView.findViewById(R.id.tv_ticket_subject)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_ticket_status)
        val tvUser: TextView = itemView.findViewById(R.id.tv_ticket_user)
        val tvDate: TextView = itemView.findViewById(R.id.tv_ticket_date)
        val btnDone: Button = itemView.findViewById(R.id.btn_ticket_done)
    }
}
