/*
 * Shows a list of episodes in a RecyclerView, inflating one item_episode row per entry.
 * onBindViewHolder fills each row's text fields from the EpisodeData at that position, loads the
 * still image with Glide and attaches a click listener for that episode. updateEpisodes replaces
 * the whole backing list and redraws every row.
 */
package com.fenranix.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class EpisodeAdapter(
    private var episodes: List<EpisodeData>,
    private val onEpisodeClick: (EpisodeData) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    companion object {
        /**
         * Static entry point usable from Java that ignores the view and passes the episode to the
         * adapter's private click callback.
         */
        @JvmStatic
        fun handleEpisodeClick(adapter: EpisodeAdapter, episode: EpisodeData, view: View) = adapter.onEpisodeClick(episode)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.episode_image)
        val title: TextView = view.findViewById(R.id.episode_title)
        val number: TextView = view.findViewById(R.id.episode_number)
        val overview: TextView = view.findViewById(R.id.episode_overview)
        val duration: TextView = view.findViewById(R.id.episode_duration)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]
        
        holder.title.text = episode.name
        // Format: E1, E2, etc.
        holder.number.text = "E${episode.episodeNumber}"
        holder.overview.text = episode.overview
        // The runtime is in minutes, so 45 shows as "45m", while a runtime of zero or less leaves
        // the field blank.
        holder.duration.text = if (episode.runtime > 0) "${episode.runtime}m" else ""

        val context = holder.itemView.context
        
        // The still path is appended to a fixed TMDB image base at w300 size, and the placeholder
        // shows while the image loads.
        Glide.with(context)
            .load("https://image.tmdb.org/t/p/w300${episode.stillPath}")
            .placeholder(R.drawable.gradient_black_top)
            .into(holder.image)

        // A new listener is set on every bind, so a recycled row never keeps the episode it showed
        // before.
        holder.itemView.setOnClickListener(AdapterClickListener(1, this, episode))
    }

    override fun getItemCount(): Int = episodes.size

    fun updateEpisodes(newEpisodes: List<EpisodeData>) {
        this.episodes = newEpisodes
        // Full refresh with no diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }
}
