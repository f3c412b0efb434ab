/*
 * Checks the history store's size cap, its newest-first order, its de-duplication of titles and
 * its favourite-genre count.
 */
package com.fenranix.tv

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HistoryManagerTest : AppTestBase() {

    private fun movie(id: Int, vararg genres: Int) =
        MovieData("$id", "tt$id", "Title $id", "/p$id.jpg", "/b$id.jpg", "Overview", genres.toList(), id % 2 == 0)

    @Test
    fun historyKeepsTwentyNewestFirstWithEachTitleOnce() {
        (1..21).forEach { HistoryManager.saveToHistory(app, movie(it)) }
        HistoryManager.saveToHistory(app, movie(5, 28, 12))

        val history = HistoryManager.getHistory(app)
        // Saving 1 to 21 keeps the newest twenty, 21 down to 2; saving 5 again moves it to the
        // front and keeps one copy.
        assertEquals(listOf(5) + (21 downTo 6) + (4 downTo 2), history.map { it.tmdbId.toInt() })
        // The front entry is the resaved record, with its new genres.
        assertEquals(movie(5, 28, 12), history[0])
    }

    @Test
    fun favoriteGenreIsTheMostFrequentAndOnATieTheNewestEntrysFirst() {
        assertNull(HistoryManager.getFavoriteGenre(app))
        HistoryManager.saveToHistory(app, movie(1, 35))
        HistoryManager.saveToHistory(app, movie(2, 27, 35))
        HistoryManager.saveToHistory(app, movie(3, 18, 27))
        // Counting newest first, 27 and 35 tie at two, and 27 comes first through movie 3; movie 4
        // then lifts 35 to three.
        assertEquals(27, HistoryManager.getFavoriteGenre(app))
        HistoryManager.saveToHistory(app, movie(4, 35))
        assertEquals(35, HistoryManager.getFavoriteGenre(app))
    }
}
