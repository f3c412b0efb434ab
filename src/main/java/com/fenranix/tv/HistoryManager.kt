/*
 * Keeps a list of recently played movies as one JSON string in private SharedPreferences and reads
 * it back with Gson. saveToHistory reads the stored list, changes it and writes the whole list
 * back. getFavoriteGenre counts genre IDs across that stored list.
 */
package com.fenranix.tv

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object HistoryManager {
    private const val PREF_NAME = "fenranix_history"
    private const val KEY_RECENT = "recent_plays"
    private val gson = Gson()

    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun saveToHistory(context: Context, movie: MovieData) {
        val history = getHistory(context).toMutableList()
        
        // Remove existing entry to move it to top
        history.removeAll { it.tmdbId == movie.tmdbId }
        
        // Add to top
        history.add(0, movie)
        
        // Keep only the 20 most recent
        val limitedHistory = if (history.size > 20) history.take(20) else history
        
        val json = gson.toJson(limitedHistory)
        // apply writes to disk in the background, while the in-memory value is updated at once for
        // the next read.
        getPrefs(context).edit().putString(KEY_RECENT, json).apply()
    }

    fun getHistory(context: Context): List<MovieData> {
        val json = getPrefs(context).getString(KEY_RECENT, null) ?: return emptyList()
        val type = object : TypeToken<List<MovieData>>() {}.type
        return gson.fromJson(json, type)
    }

    /**
     * Calculates the most frequent genre ID from the user's history.
     */
    fun getFavoriteGenre(context: Context): Int? {
        val history = getHistory(context)
        if (history.isEmpty()) return null

        val genreCounts = mutableMapOf<Int, Int>()
        for (movie in history) {
            for (genreId in movie.genreIds) {
                genreCounts[genreId] = (genreCounts[genreId] ?: 0) + 1
            }
        }

        // If genres tie, the one counted first wins, which is the genre first seen in the newest
        // movies. Returns null when no stored movie has any genre.
        return genreCounts.maxByOrNull { it.value }?.key
    }
}
