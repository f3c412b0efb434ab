/*
 * Binds a fixed list of transaction records to cards, choosing the card background, name colour
 * and label from senderNumber, and colouring the status text by its value. VIP purchases are
 * recognised by a prefix in senderNumber, and their plan name picks one of three themed
 * backgrounds. All other entries show as GCash payments or wallet top-ups.
 */
package com.fenranix.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class TransactionAdapter(
    private val transactions: List<TransactionData>
) : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = transactions[position]
        val context = holder.itemView.context

        // These defaults remain for non-VIP rows and for VIP plans other than the three known
        // names.
        var bgResId = R.drawable.bg_card_textured
        var nameColor = ContextCompat.getColor(context, android.R.color.white)
        
        // FORMAT NAME DISPLAY
        val displayName = if (item.senderNumber.startsWith("VIP Purchase:")) {
            // Strips the prefix and surrounding spaces, so "VIP Purchase: Weekly" gives "Weekly",
            // which is then compared ignoring case.
            val plan = item.senderNumber.replace("VIP Purchase:", "").trim()
            when {
                plan.equals("Daily", true) -> {
                    bgResId = R.drawable.bg_card_vip_daily
                    nameColor = ContextCompat.getColor(context, android.R.color.holo_green_light)
                }
                plan.equals("Weekly", true) -> {
                    bgResId = R.drawable.bg_card_vip_weekly
                    nameColor = ContextCompat.getColor(context, android.R.color.holo_blue_light)
                }
                plan.equals("Monthly", true) -> {
                    bgResId = R.drawable.bg_card_premium
                    nameColor = ContextCompat.getColor(context, android.R.color.holo_red_light)
                }
            }
            // The bare plan name becomes the label, even when no branch matched.
            plan
        } else {
            // An empty senderNumber is treated as having no sender and is shown as a top-up.
            if (item.senderNumber.length > 0) "GCash: ${item.senderNumber}" else "Wallet Top-up"
        }

        holder.rootLayout.setBackgroundResource(bgResId)
        holder.tvName.text = displayName
        holder.tvName.setTextColor(nameColor)

        // Amount with custom symbol
        val prefix = if (item.amount < 0) "-₱" else "₱"
        // The sign goes before the peso symbol, and the absolute value is shown as whole units, so
        // -150 becomes "-₱150.00".
        holder.tvAmount.text = "${prefix}${Math.abs(item.amount)}.00"
        
        holder.tvDate.text = item.date
        holder.tvStatus.text = item.status.uppercase()
        
        // Lowercased so that status matching ignores case; any status other than paid, approved or
        // pending stays white.
        when (item.status.lowercase()) {
            "paid", "approved" -> {
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_light))
            }
            "pending" -> {
                holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.holo_orange_light))
            }
            else -> holder.tvStatus.setTextColor(ContextCompat.getColor(context, android.R.color.white))
        }
    }

    override fun getItemCount() = transactions.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootLayout: View = itemView.findViewById(R.id.root_layout)
        val tvName: TextView = itemView.findViewById(R.id.tv_trans_name)
        val tvAmount: TextView = itemView.findViewById(R.id.tv_trans_amount)
        val tvDate: TextView = itemView.findViewById(R.id.tv_trans_date)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_trans_status)
    }
}
