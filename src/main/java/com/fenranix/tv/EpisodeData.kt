package com.fenranix.tv

/**
 * Data class for individual episodes.
 */
data class EpisodeData(
    val id: Int,
    val name: String,
    val overview: String,
    val stillPath: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val runtime: Int
)
