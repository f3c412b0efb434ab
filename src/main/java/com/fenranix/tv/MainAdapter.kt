/*
 * Backs a vertical list of category rows. Each bound row shows the category title and gets its own
 * horizontal RecyclerView, filled by a new MovieAdapter over that category's movies.
 */
package com.fenranix.tv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * One row per category: its title above a horizontal list of posters.
 */
class MainAdapter(
    private val categories: List<CategoryData>
) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.category_title)
        val movies: RecyclerView = view.findViewById(R.id.rv_movies)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        holder.title.text = category.title
        // The layout manager and adapter are replaced on every bind, so a recycled row stops
        // showing the previous category's posters.
        holder.movies.layoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
        holder.movies.adapter = MovieAdapter(category.movies)
    }

    /**
     * One row per category, so an empty list shows nothing.
     */
    override fun getItemCount(): Int = categories.size
}
