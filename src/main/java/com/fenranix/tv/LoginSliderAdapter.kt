/*
 * Supplies three fixed promotional slides to the login carousel's ViewPager2. Each bind fills the
 * title and description, loads the icon from its URL, and picks a background and accent colour by
 * position. The item count drives LoginActivity's wrap-around step and decides whether the tab
 * indicator is attached.
 */
package com.fenranix.tv

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class LoginSliderAdapter : RecyclerView.Adapter<LoginSliderAdapter.SliderViewHolder>() {

    /**
     * One slide's content. iconUrl is fetched at bind time, not bundled with the app.
     */
    data class SlideItem(val title: String, val description: String, val iconUrl: String)

    private val slides = listOf(
        SlideItem("No Ads", "Enjoy uninterrupted streaming. No annoying commercial breaks with our VIP plans.", "https://img.icons8.com/sf-black-filled/128/ffffff/shield.png"),
        SlideItem("Latest Movies", "Get access to the newest blockbusters and trending titles in HD quality.", "https://img.icons8.com/sf-black-filled/128/ffffff/movie-projector.png"),
        SlideItem("VIP Plans", "₱25 Daily • ₱79 Weekly • ₱199 Monthly\nChoose the plan that fits your lifestyle.", "https://img.icons8.com/sf-black-filled/128/ffffff/diamond.png")
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderViewHolder {
        /**
         * attachToRoot is false because the RecyclerView adds the returned view itself.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_login_slider, parent, false)
        return SliderViewHolder(view)
    }

    override fun onBindViewHolder(holder: SliderViewHolder, position: Int) {
        val item = slides[position]
        val ctx = holder.itemView.context
        
        holder.title.text = item.title
        holder.description.text = item.description
        
        // Load the slide icon from its URL using Glide
        Glide.with(ctx).load(item.iconUrl).placeholder(android.R.drawable.ic_menu_info_details).fitCenter().into(holder.icon)

        // Per-slide card background and accent colour
        when (position) {
            // Styling is chosen by position rather than stored in SlideItem, so slide order and
            // these branches must change together. Position 0 gets the daily-named background, 1
            // the weekly one and 2 the premium one. Within each branch the title and the icon tint
            // share one accent colour.
            0 -> {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_card_vip_daily)
                holder.title.setTextColor(Color.parseColor("#2ECC71"))
                holder.icon.setColorFilter(Color.parseColor("#2ECC71"))
            }
            1 -> {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_card_vip_weekly)
                holder.title.setTextColor(Color.parseColor("#3498DB"))
                holder.icon.setColorFilter(Color.parseColor("#3498DB"))
            }
            2 -> {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_card_premium)
                holder.title.setTextColor(Color.parseColor("#E50914"))
                holder.icon.setColorFilter(Color.parseColor("#E50914"))
            }
        }
    }

    /**
     * Three, from the fixed slides list; LoginActivity uses this for its modulo and its mediator
     * check.
     */
    override fun getItemCount(): Int = slides.size

    class SliderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused across every bind.
         */
        val rootLayout: View = view.findViewById(R.id.slider_root)
        val icon: ImageView = view.findViewById(R.id.slider_icon)
        val title: TextView = view.findViewById(R.id.slider_title)
        val description: TextView = view.findViewById(R.id.slider_description)
    }
}
