/*
 * Pairs a category title with the movies listed under it.
 */
package com.fenranix.tv

data class CategoryData(
    val title: String,
    val movies: List<MovieData>
)
