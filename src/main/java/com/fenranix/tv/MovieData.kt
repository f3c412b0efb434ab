package com.fenranix.tv

import java.io.Serializable

/**
 * A movie or TV series as the rows, search and history show it. Passed between screens as the
 * MOVIE_DATA extra and stored as JSON in the watch history.
 */
data class MovieData(
    val tmdbId: String,
    val imdbId: String,
    val title: String,
    val posterUrl: String,
    val backdropUrl: String,
    val overview: String,
    val genreIds: List<Int>,
    val isTv: Boolean
) : Serializable
