/*
 * Drives the home screen while an interceptor in the fragment's HTTP client records each request's
 * query parameters. homeOnDay sets the clock to a chosen day and signs up. It attaches a fresh
 * HomeFragment that uses the recording client, then waits for all 25 requests and at least 16
 * bound titles. rows then rebinds every row and poster through the adapters, so the tests can
 * check the request set, row order, title uniqueness, poster clicks and a recreated view.
 */
package com.fenranix.tv

import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import java.util.Collections

/** The app's classes are instrumented so that their clock, and with it the day offset, is Robolectric's. */
@Config(instrumentedPackages = ["com.fenranix.tv"])
class HomeFragmentTest : AppTestBase() {

    /**
     * The interceptor appends to this list, possibly on the client's threads, while the test
     * thread reads it.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())
    /**
     * These are the allowed row titles in their required order; a row may be missing, but the rows
     * shown must keep this order.
     */
    private val order = listOf(
        "Top Popular Movies", "Trending This Week", "Sci-Fi & Fantasy", "TV Series", "Action Hits",
        "Comedy Hits", "Animation", "Japanese Anime", "Horror", "Documentaries"
    )

    /** Shows the home rows on day [day] since the epoch, recording the proxy requests, once every title is shown. */
    private fun homeOnDay(day: Long): Pair<FragmentActivity, List<Pair<String, List<MovieAdapter.ViewHolder>>>> {
        // The time is set one minute into the given day, so the day taken from the clock is
        // exactly day.
        SystemClock.setCurrentTimeMillis(day * 86_400_000L + 60_000L)
        signUp("home${System.nanoTime()}@mail.example")
        val home = HomeFragment()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url
            // Records the parameters that are present, in this fixed order and joined by spaces,
            // e.g. "/discover/movie 878|14 1".
            requests += listOf("path", "with_genres", "with_original_language", "query", "page")
                .mapNotNull(url::queryParameter).joinToString(" ")
            chain.proceed(chain.request())
        }.build()
        // The lazy client property keeps its delegate in a field named client$delegate; setting
        // lazyOf(client) before the fragment is added makes it load through the recording client.
        HomeFragment::class.java.getDeclaredField("client\$delegate").apply { isAccessible = true }.set(home, lazyOf(client))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        val rv = home.requireView().findViewById<RecyclerView>(R.id.rv_main)
        // The 25 requests are 2 fixed paths × 3 pages, plus 7 rotating paths × 2 day pages, plus 5
        // anime requests.
        waitFor("all titles") { requests.size == 25 && rows(rv).sumOf { it.second.size } >= 16 }
        return activity to rows(rv)
    }

    /**
     * Creates and binds its own holders for every adapter position, so it sees each item whether
     * or not that item is laid out.
     */
    private fun rows(rv: RecyclerView) = (rv.adapter as MainAdapter).let { a ->
        (0 until a.itemCount).map { i ->
            val row = a.onCreateViewHolder(rv, 0).also { a.onBindViewHolder(it, i) }
            val movies = row.movies.adapter as MovieAdapter
            row.title.text.toString() to (0 until movies.itemCount)
                .map { movies.onCreateViewHolder(row.movies, 0).also { h -> movies.onBindViewHolder(h, it) } }
        }
    }

    private fun expectedRequests(dayPages: IntRange) = listOf("/movie/popular", "/tv/top_rated").flatMap { p ->
        (1..3).map { "$p $it" }
    } + listOf("/trending/movie/week", "/discover/movie 878|14", "/discover/movie 28", "/discover/movie 35",
        "/discover/movie 16", "/discover/movie 27", "/discover/movie 99").flatMap { p -> dayPages.map { "$p $it" } } +
        listOf("/discover/movie 16 ja 1", "/search/movie One Piece 1", "/search/movie Jujutsu Kaisen 1",
            "/search/movie Dragon Ball 1", "/search/movie Dragon Ball 2")

    @Test
    fun rowsLoadInListOrderWithEachTitleOnceAndPostersOpenPlayerOrSeries() {
        val (activity, rows) = homeOnDay(20)
        // On day 20 the rotating rows fetch pages 1 and 2; both lists are sorted, so arrival order
        // does not matter.
        assertEquals(expectedRequests(1..2).sorted(), requests.sorted())

        val titles = rows.flatMap { r -> r.second.map { it.title.text.toString() } }
        assertEquals(16, titles.toSet().size)
        // 16 distinct titles among 16 shown means no title repeats across rows.
        assertEquals(16, titles.size)
        assertFalse(titles.any { it.startsWith("Detective Conan") })
        assertTrue(order.containsAll(rows.map { it.first }))
        assertEquals(rows.map { it.first }.sortedBy(order::indexOf), rows.map { it.first })

        val tv = rows.single { it.first == "TV Series" }.second
        assertEquals(3, tv.size)
        tv[0].itemView.performClick()
        val series = nextStarted(activity)!!
        assertEquals(SeriesDetailActivity::class.java.name, series.component?.className)
        assertTrue((series.getSerializableExtra("MOVIE_DATA") as MovieData).isTv)
        val movie = rows.first { it.first != "TV Series" }.second[0]
        movie.itemView.performClick()
        val player = nextStarted(activity)!!
        assertEquals(PlayerActivity::class.java.name, player.component?.className)
        assertEquals(movie.title.text, (player.getSerializableExtra("MOVIE_DATA") as MovieData).title)
    }

    @Test
    fun rotatingRowsFetchTheDayPagesAndEmptyRowsAreDropped() {
        val rows = homeOnDay(15).second
        // On day 15 the rotating rows fetch pages 6 and 7; only these three rows may remain,
        // because the rows that got no titles are dropped.
        assertEquals(expectedRequests(6..7).sorted(), requests.sorted())
        assertTrue(listOf("Top Popular Movies", "TV Series", "Japanese Anime").containsAll(rows.map { it.first }))
    }

    @Test
    fun recreatedViewShowsEachRowOnce() {
        val activity = homeOnDay(20).first
        val home = activity.supportFragmentManager.fragments.single()
        activity.supportFragmentManager.beginTransaction().detach(home).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(home).commitNow()
        val rv = home.requireView().findViewById<RecyclerView>(R.id.rv_main)
        // Reattaching loads everything again, so the count reaches 50 before the rows are read.
        waitFor("second load") { requests.size == 50 && rows(rv).sumOf { it.second.size } >= 16 }
        // The extra time lets late results from either load arrive, so a row added twice would
        // show.
        Thread.sleep(500)
        idle()
        val rows = rows(rv)
        assertEquals(rows.map { it.first }.distinct(), rows.map { it.first })
        assertEquals(16, rows.sumOf { it.second.size })
    }
}
