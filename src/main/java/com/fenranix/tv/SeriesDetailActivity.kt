/*
 * Opens a TV series from the MOVIE_DATA extra and shows the passed title and overview at once. It
 * then fetches fuller details and the season list through an authenticated proxy. loadDetails
 * fills seasonNumbers before giving the spinner its adapter, and the spinner's selection then
 * calls loadSeason with the season at that position. Episode taps start the player with the series
 * and the episode's season and episode numbers. All fetches go through fetchTmdb on the IO
 * dispatcher, and their results are applied on the main thread.
 */
package com.fenranix.tv

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * A TV series: its details, a season picker and the season's episodes. Tapping an episode plays it.
 */
class SeriesDetailActivity : AppCompatActivity() {

    /**
     * Every request goes to this one endpoint, with the TMDB API path passed as its path query
     * parameter.
     */
    private val PROXY_URL = "https://tmdb-proxy.example/tmdb"

    /**
     * Created on the first fetch and reused by every request this activity makes.
     */
    private val client by lazy { OkHttpClient() }

    private lateinit var series: MovieData
    private lateinit var episodeAdapter: EpisodeAdapter
    /**
     * Index i holds the season shown at spinner position i; this list must be set before the
     * spinner gets its adapter.
     */
    private var seasonNumbers = listOf<Int>()

    companion object {
        @JvmStatic
        fun onBackClick(activity: SeriesDetailActivity, view: View) {
            activity.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_detail)

        // The safe cast gives null when the extra is missing or of another type. Finishing and
        // returning then keeps everything below from reading the unset series.
        val movie = intent.getSerializableExtra("MOVIE_DATA") as? MovieData
        if (movie == null) {
            finish()
            return
        }
        series = movie

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener(ActivityClickListener(this, 0))

        // The passed-in values show immediately; loadDetails overwrites them when the fetched
        // details arrive.
        findViewById<TextView>(R.id.series_title).text = series.title
        findViewById<TextView>(R.id.series_overview).text = series.overview

        // The adapter starts empty until a season loads, and each episode tap goes to
        // onEpisodeSelected.
        episodeAdapter = EpisodeAdapter(emptyList()) { episode -> onEpisodeSelected(episode) }
        val rvEpisodes = findViewById<RecyclerView>(R.id.rv_episodes)
        rvEpisodes.layoutManager = LinearLayoutManager(this)
        rvEpisodes.adapter = episodeAdapter

        findViewById<Spinner>(R.id.season_spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes seasonNumbers: with seasons [1, 2, 3], position 1 loads
                // season 2.
                lifecycleScope.launch { loadSeason(seasonNumbers[position]) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // The launch is tied to the activity lifecycle, so the coroutine is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch { loadDetails() }
    }

    private suspend fun loadDetails() {
        // On a failed fetch, the passed title and overview stay and the spinner stays empty, so no
        // episodes load.
        val json = fetchTmdb("/tv/${series.tmdbId}") ?: return
        // optString falls back to the passed values when the response lacks the key.
        findViewById<TextView>(R.id.series_title).text = json.optString("name", series.title)
        findViewById<TextView>(R.id.series_overview).text = json.optString("overview", series.overview)

        val seasons = json.optJSONArray("seasons")
        val numbers = mutableListOf<Int>()
        // A missing seasons array gives zero iterations, so the !! below is only reached when the
        // array is non-null.
        for (i in 0 until (seasons?.length() ?: 0)) {
            // Season 0 holds the specials, which are not offered.
            val number = seasons!!.getJSONObject(i).optInt("season_number")
            if (number > 0) numbers.add(number)
        }
        seasonNumbers = numbers

        // The first four characters of an ISO date are the year, so "2019-05-01" gives "2019"; a
        // missing date gives empty text.
        val year = json.optString("first_air_date").take(4)
        // For example, year 2019, a vote of 8.4 and three seasons gives "2019 • ★ 8.4 • 3
        // Seasons"; a single season drops the s.
        findViewById<TextView>(R.id.series_info).text =
            "$year • ★ ${json.optDouble("vote_average", 0.0)} • ${numbers.size} Season${if (numbers.size == 1) "" else "s"}"

        val backdrop = json.optString("backdrop_path", "")
        // The backdrop path is relative, so it is prefixed with the image host and the w780 size.
        if (backdrop.isNotEmpty()) {
            Glide.with(this).load("https://image.tmdb.org/t/p/w780$backdrop")
                .placeholder(R.drawable.gradient_black_top)
                .into(findViewById<ImageView>(R.id.series_backdrop))
        }

        // Setting the adapter selects the first season, which loads its episodes.
        val spinner = findViewById<Spinner>(R.id.season_spinner)
        // Labels follow seasonNumbers order, so a label's position matches the list index the
        // listener reads.
        val seasonAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, numbers.map { "Season $it" })
        seasonAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = seasonAdapter
    }

    private suspend fun loadSeason(seasonNumber: Int) {
        // On a failed fetch the method returns early, so the previously shown episodes stay.
        val json = fetchTmdb("/tv/${series.tmdbId}/season/$seasonNumber") ?: return
        val array = json.optJSONArray("episodes")
        val episodes = mutableListOf<EpisodeData>()
        for (i in 0 until (array?.length() ?: 0)) {
            val obj = array!!.getJSONObject(i)
            // Missing fields become 0 or empty strings, and a missing season_number falls back to
            // the season that was requested.
            episodes.add(
                EpisodeData(
                    obj.optInt("id"),
                    obj.optString("name", ""),
                    obj.optString("overview", ""),
                    obj.optString("still_path", ""),
                    obj.optInt("episode_number"),
                    obj.optInt("season_number", seasonNumber),
                    obj.optInt("runtime")
                )
            )
        }
        episodeAdapter.updateEpisodes(episodes)
    }

    /**
     * The player gets the series itself plus the season and episode numbers, not the episode's own
     * id.
     */
    private fun onEpisodeSelected(episode: EpisodeData) {
        val intent = Intent(this, PlayerActivity::class.java)
        intent.putExtra("MOVIE_DATA", series)
        intent.putExtra("IS_TV", true)
        intent.putExtra("SEASON", episode.seasonNumber)
        intent.putExtra("EPISODE", episode.episodeNumber)
        startActivity(intent)
    }

    /**
     * Null without a signed-in user, on a non-success answer or on any error.
     */
    private suspend fun fetchTmdb(path: String): JSONObject? = withContext(Dispatchers.IO) {
        try {
            val user = FirebaseAuth.getInstance().currentUser ?: return@withContext null
            // getIdToken(false) reuses the cached ID token and only refreshes it when it has
            // expired.
            val token = user.getIdToken(false).await().token ?: return@withContext null
            val request = Request.Builder()
                .url("$PROXY_URL?path=$path")
                .header("Authorization", "Bearer $token")
                .build()
            // use closes the response, and with it the connection, on every path.
            client.newCall(request).execute().use { response ->
                val body = response.body?.string()
                // A malformed body makes JSONObject throw, which the catch below turns into null.
                if (response.isSuccessful && body != null) JSONObject(body) else null
            }
        } catch (e: Exception) {
            // Network, token and parse errors all end here and are logged together with the
            // requested path.
            Log.e("SeriesDetail", "Error fetching $path", e)
            null
        }
    }
}
