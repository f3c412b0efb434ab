/*
 * Drives SearchActivity against the test backend. With an empty query the list holds a MainAdapter
 * of titled rows, and each row nests a MovieAdapter of posters. Typing three or more characters
 * swaps in a MovieAdapter of search hits, and clearing the field brings the rows back. The helpers
 * create and bind view holders by hand to read row and poster titles straight from the adapters.
 * The last test holds one HTTP response back to check that a late answer to an older query is
 * dropped.
 */
package com.fenranix.tv

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.util.concurrent.CountDownLatch

class SearchActivityTest : AppTestBase() {

    private fun open(): Pair<SearchActivity, RecyclerView> {
        // The nanosecond suffix gives each call an address that has not been signed up before.
        signUp("search${System.nanoTime()}@mail.example")
        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        return search to search.findViewById(R.id.rv_search_results)
    }

    /**
     * Binds a fresh holder for every position, so titles can be read without scrolling or layout.
     */
    private fun posters(movies: MovieAdapter, parent: RecyclerView) =
        (0 until movies.itemCount).map { movies.onCreateViewHolder(parent, 0).also { h -> movies.onBindViewHolder(h, it) } }

    private fun rows(rv: RecyclerView) = (rv.adapter as MainAdapter).let { a ->
        (0 until a.itemCount).map { i ->
            val row = a.onCreateViewHolder(rv, 0).also { a.onBindViewHolder(it, i) }
            // Each row becomes its title paired with the poster titles of its nested list, for
            // example "Popular Right Now" with 15 titles.
            row.title.text.toString() to posters(row.movies.adapter as MovieAdapter, row.movies).map { it.title.text.toString() }
        }
    }

    @Test
    fun popularRowWithoutHistoryThenLiveSearchFromThreeCharacters() {
        val (search, rv) = open()
        waitFor("popular row") { rows(rv).isNotEmpty() }
        val popular = rows(rv).single()
        assertEquals("Popular Right Now", popular.first)
        // Every catalogue title with an "a" except the three people.
        assertEquals(15, popular.second.size)

        val field = search.findViewById<EditText>(R.id.et_search)
        field.setText("la")
        // Two characters must not start a search: after the queue drains, the discovery adapter is
        // still in place.
        idle()
        assertTrue(rv.adapter is MainAdapter)
        field.setText("lan")
        waitFor("results") { (rv.adapter as? MovieAdapter)?.itemCount == 2 }
        val results = posters(rv.adapter as MovieAdapter, rv).associateBy { it.title.text.toString() }
        assertEquals(setOf("The Lantern Keepers", "Paper Lantern Summer"), results.keys)
        results.getValue("The Lantern Keepers").itemView.performClick()
        assertEquals(SeriesDetailActivity::class.java.name, nextStarted(search)?.component?.className)
        results.getValue("Paper Lantern Summer").itemView.performClick()
        assertEquals(PlayerActivity::class.java.name, nextStarted(search)?.component?.className)

        // Emptying the field returns to discovery, and with no history saved there is again only
        // the popular row.
        field.setText("")
        waitFor("discovery again") { rv.adapter is MainAdapter && rows(rv).size == 1 }
        assertEquals("Popular Right Now", rows(rv)[0].first)
    }

    @Test
    fun historyGivesRecentPlaysThenRecommendedByFavouriteGenre() {
        // Both saved plays carry genre 35, which drives the recommendations. Recent Plays lists
        // the newest first, so the item saved second leads that row.
        HistoryManager.saveToHistory(app, MovieData("9014", "", "Night Shift at Hollow Creek", "", "", "", listOf(27, 35), false))
        HistoryManager.saveToHistory(app, MovieData("9008", "", "Laugh Track Motel", "", "", "", listOf(35), false))
        val rv = open().second
        waitFor("both rows") { rows(rv).size == 2 }
        assertEquals(
            listOf(
                "Recent Plays" to listOf("Laugh Track Motel", "Night Shift at Hollow Creek"),
                "Recommended for You" to listOf("Laugh Track Motel", "Night Shift at Hollow Creek", "Paper Lantern Summer")
            ),
            rows(rv)
        )
    }

    @Test
    fun olderSearchAnsweringLastDoesNotReplaceNewerResults() {
        val (search, rv) = open()
        val release = CountDownLatch(1)
        val slowDone = CountDownLatch(1)
        // Only the "orb" request waits on the latch, so the newer "orbi" search completes first
        // and the older one answers last.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("query") != "orb") chain.proceed(chain.request())
            else { release.await(); chain.proceed(chain.request()).also { slowDone.countDown() } }
        }.build()
        // Replaces the client behind the activity's by-lazy property by writing its delegate field
        // reflectively, before any search has used it.
        SearchActivity::class.java.getDeclaredField("client\$delegate").apply { isAccessible = true }.set(search, lazyOf(client))
        val field = search.findViewById<EditText>(R.id.et_search)
        field.setText("orb")
        field.setText("orbi")
        waitFor("newer results") { (rv.adapter as? MovieAdapter)?.itemCount == 1 }
        // The stale response is released only after the newer results are on screen.
        release.countDown()
        slowDone.await()
        // The sleep followed by idle gives the late callback time to reach the main looper. The
        // list must still hold only the newer hit.
        Thread.sleep(300)
        idle()
        assertEquals(listOf("Orbit Station Nine"), posters(rv.adapter as MovieAdapter, rv).map { it.title.text.toString() })
    }
}
