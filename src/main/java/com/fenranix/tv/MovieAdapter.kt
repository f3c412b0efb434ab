/*
 * Binds a list of posters with titles, loading each image with Glide. A click starts either the
 * series screen or the player, depending on the title's isTv flag, and hands the whole MovieData
 * to the new screen as the MOVIE_DATA extra.
 */
package com.fenranix.tv

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * Posters with titles. A movie opens the player; a TV series opens its series screen.
 */
class MovieAdapter(
    private val movies: List<MovieData>
) : RecyclerView.Adapter<MovieAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val poster: ImageView = view.findViewById(R.id.movie_poster)
        val title: TextView = view.findViewById(R.id.movie_title)
    }

    companion object {
        @JvmStatic
        fun onMovieClick(holder: ViewHolder, movie: MovieData, view: View) {
            val context = holder.itemView.context
            // The flag alone picks the screen, and both screens receive the same serialized
            // MovieData.
            val target = if (movie.isTv) SeriesDetailActivity::class.java else PlayerActivity::class.java
            context.startActivity(Intent(context, target).putExtra("MOVIE_DATA", movie))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movie = movies[position]
        holder.title.text = movie.title
        // The placeholder shows until the poster loads, and also replaces any image a recycled row
        // was still showing.
        Glide.with(holder.itemView.context)
            .load(movie.posterUrl)
            .placeholder(R.drawable.bg_card_textured)
            .into(holder.poster)
        // Bound again on every bind so a recycled row opens the title it now shows.
        holder.itemView.setOnClickListener(AdapterClickListener(2, holder, movie))
    }

    override fun getItemCount(): Int = movies.size
}
