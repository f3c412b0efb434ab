/*
 * Shows chat messages as rows whose gravity puts the signed-in user's messages at the end and
 * everyone else's at the start. The list is replaced wholesale through updateMessages, which
 * redraws every row.
 */
package com.fenranix.tv

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Chat bubbles in list order; the signed-in user's own messages sit on the right.
 */
class MessageAdapter(
    private var messages: List<ChatMessage>
) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast requires the item layout's root to be a LinearLayout, because gravity is set on
         * it to move the bubble.
         */
        val container: LinearLayout = view as LinearLayout
        val text: TextView = view.findViewById(R.id.tv_message_text)
        val time: TextView = view.findViewById(R.id.tv_message_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = messages[position]
        // The sender is compared with the current user at bind time, so a change of signed-in user
        // shows up on the next bind.
        val isMine = message.senderId == FirebaseAuth.getInstance().currentUser?.uid
        holder.container.gravity = if (isMine) Gravity.END else Gravity.START
        holder.text.text = message.message
        // Formats the time in US style, for example 15:04 becomes "3:04 PM". A null timestamp
        // gives empty text, which also clears a recycled row's old time.
        holder.time.text = message.timestamp?.let { SimpleDateFormat("h:mm a", Locale.US).format(it) } ?: ""
    }

    override fun getItemCount(): Int = messages.size

    fun updateMessages(newMessages: List<ChatMessage>) {
        // The list reference is swapped, not merged, and notifyDataSetChanged rebinds every
        // visible row from it.
        messages = newMessages
        notifyDataSetChanged()
    }
}
