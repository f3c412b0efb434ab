/*
 * Opens SeriesDetailActivity with a MovieData extra and checks what it loads from the backend: the
 * header text, a season spinner, and an EpisodeAdapter whose list follows the chosen season.
 * Clicking an episode must start PlayerActivity with the same MovieData plus IS_TV, SEASON and
 * EPISODE extras. The toolbar's navigation button closes the screen. Without the extra, the
 * activity finishes at once.
 */
package com.fenranix.tv

import android.content.Intent
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SeriesDetailActivityTest : AppTestBase() {

    /**
     * Creates and binds one holder per episode, so the number, title and duration views can be
     * read.
     */
    private fun episodes(rv: RecyclerView) = (rv.adapter as EpisodeAdapter).let { a ->
        (0 until a.itemCount).map { a.onCreateViewHolder(rv, 0).also { h -> a.onBindViewHolder(h, it) } }
    }

    @Test
    fun showsSeasonsAndEpisodesAndPlaysTheChosenEpisode() {
        signUp("series${System.nanoTime()}@mail.example")
        // Only the id and the series flag affect what is shown: the title and overview come from
        // the backend, so "Lantern" appears as "The Lantern Keepers".
        val show = MovieData("7001", "", "Lantern", "", "", "", listOf(18, 14), true)
        val series = Robolectric.buildActivity(SeriesDetailActivity::class.java,
            Intent(app, SeriesDetailActivity::class.java).putExtra("MOVIE_DATA", show)).setup().get()
        val rv = series.findViewById<RecyclerView>(R.id.rv_episodes)
        waitFor("season 1") { rv.adapter!!.itemCount == 3 }
        assertEquals("The Lantern Keepers", series.findViewById<TextView>(R.id.series_title).text)
        assertEquals("Keepers of a coastal lighthouse guard a light that holds back the fog.",
            series.findViewById<TextView>(R.id.series_overview).text)
        // The info line joins year, rating and season count with bullets.
        assertEquals("2021 • ★ 8.1 • 2 Seasons", series.findViewById<TextView>(R.id.series_info).text.toString())
        val spinner = series.findViewById<Spinner>(R.id.season_spinner)
        assertEquals(listOf("Season 1", "Season 2"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(listOf("E1 First Light 45m", "E2 Fog Bank 48m", "E3 Oil and Glass 51m"),
            episodes(rv).map { "${it.number.text} ${it.title.text} ${it.duration.text}" })

        // Choosing the second spinner entry loads season 2, which has two episodes.
        spinner.setSelection(1)
        waitFor("season 2") { rv.adapter!!.itemCount == 2 }
        val first = episodes(rv)[0]
        assertEquals("Low Tide", first.title.text)
        first.itemView.performClick()
        val play = nextStarted(series)!!
        assertEquals(PlayerActivity::class.java.name, play.component?.className)
        assertEquals(show, play.getSerializableExtra("MOVIE_DATA"))
        // The first episode of season 2 is passed as SEASON 2 and EPISODE 1.
        assertEquals(listOf(true, 2, 1),
            listOf(play.getBooleanExtra("IS_TV", false), play.getIntExtra("SEASON", 0), play.getIntExtra("EPISODE", 0)))

        // The navigation button is found as the first ImageButton child of the toolbar.
        series.findViewById<Toolbar>(R.id.toolbar).children.first { it is ImageButton }.performClick()
        assertTrue(series.isFinishing)
    }

    @Test
    fun withoutSeriesDataFinishes() {
        assertTrue(Robolectric.buildActivity(SeriesDetailActivity::class.java).setup().get().isFinishing)
    }
}
