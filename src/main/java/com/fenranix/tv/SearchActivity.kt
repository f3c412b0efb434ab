/*
 * Runs a search screen that switches one RecyclerView between discovery rows and a flat list of
 * search hits. With an empty query it shows recent plays from HistoryManager, then either genre
 * recommendations or a shuffled list from a search for "a"; queries longer than two characters go
 * to the search endpoint instead. Both network paths get a Firebase ID token for the signed-in
 * user, call the proxy on the IO dispatcher with it as a bearer header, and turn the JSON
 * "results" array into MovieData through parseTmdbResults. Each mode has its own backing list,
 * adapter and Job, and the Job is cancelled before a new load starts.
 */
package com.fenranix.tv

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

class SearchActivity : AppCompatActivity() {

    /**
     * Built through the companion factory on first use, so no client exists until a fetch runs.
     */
    private val client: OkHttpClient by lazy { createHttpClient() }

    private val auth: FirebaseAuth by lazy { getFirebaseAuth() }

    private lateinit var rvResults: RecyclerView
    private lateinit var etSearch: EditText

    private lateinit var movieAdapter: MovieAdapter
    private lateinit var mainAdapter: MainAdapter

    /**
     * The TMDB endpoint travels in the path query parameter, not in the URL path.
     */
    private val PROXY_URL = "https://tmdb-proxy.example/tmdb"

    /**
     * Backing list for movieAdapter; performSearch clears and refills it in place, then notifies
     * the adapter.
     */
    private val searchResults = ArrayList<MovieData>()
    private val discoveryCategories = ArrayList<CategoryData>()

    // Running discovery load, cancelled when the discovery rows are rebuilt
    private var discoveryJob: Job? = null
    // Running search, cancelled by the next one so an older reply cannot replace newer results
    private var searchJob: Job? = null

    companion object {
        internal fun getFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

        internal fun createHttpClient(): OkHttpClient = OkHttpClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        etSearch = findViewById(R.id.et_search)
        rvResults = findViewById(R.id.rv_search_results)
        movieAdapter = MovieAdapter(searchResults)
        mainAdapter = MainAdapter(discoveryCategories)

        showDiscovery()

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val q = s.toString()
                // One- or two-character queries do nothing, so the old results stay: editing "abc"
                // down to "ab" keeps the results for "abc".
                if (q.length > 2) performSearch(q)
                else if (q.isEmpty()) showDiscovery()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate on first start, so discovery is built twice and the
        // second call cancels the first; skipped while a query is typed so search results stay.
        if (etSearch.text.isEmpty()) showDiscovery()
    }

    private fun showDiscovery() {
        // Cancel before clearing, so an older load cannot append rows into the list being rebuilt.
        discoveryJob?.cancel()
        discoveryCategories.clear()
        rvResults.layoutManager = LinearLayoutManager(this)
        rvResults.adapter = mainAdapter

        // Rows go in order, Recent Plays first and then one network row, and each add notifies at
        // once so history shows before the network call ends.
        discoveryJob = lifecycleScope.launch {
            val history = HistoryManager.getHistory(this@SearchActivity)
            if (history.isNotEmpty()) {
                discoveryCategories.add(CategoryData("Recent Plays", history))
                mainAdapter.notifyDataSetChanged()
            }

            val recommendedGenreId = HistoryManager.getFavoriteGenre(this@SearchActivity)
            if (recommendedGenreId != null) {
                val recommended = fetchRecommended(recommendedGenreId)
                if (recommended.isNotEmpty()) {
                    discoveryCategories.add(CategoryData("Recommended for You", recommended))
                    mainAdapter.notifyDataSetChanged()
                }
            } else {
                // With no favorite genre, a multi-search for the single letter "a" stands in as
                // the popular list, shuffled so its order changes on each rebuild.
                val popular = fetchSearchTmdb("a")
                if (popular.isNotEmpty()) {
                    val shuffled = popular.toMutableList()
                    shuffled.shuffle()
                    discoveryCategories.add(CategoryData("Popular Right Now", shuffled))
                    mainAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun performSearch(query: String) {
        // A span count of 1 lays the results out as a single column.
        rvResults.layoutManager = GridLayoutManager(this, 1)
        rvResults.adapter = movieAdapter
        // Every qualifying keystroke starts its own request and cancels the one before, so only
        // the latest query's reply replaces the whole result list.
        searchJob?.cancel()
        // Runs on the main thread while the fetch hops to IO; any failure yields an empty list, so
        // a failed search clears the shown results.
        searchJob = lifecycleScope.launch {
            val results = fetchSearchTmdb(query)
            searchResults.clear()
            searchResults.addAll(results)
            movieAdapter.notifyDataSetChanged()
        }
    }

    private suspend fun fetchRecommended(genreId: Int): List<MovieData> = withContext(Dispatchers.IO) {
        val list = ArrayList<MovieData>()
        try {
            // Without a signed-in user or token, an empty list comes back and no request is sent;
            // getIdToken(false) does not force a token refresh.
            val user = auth.currentUser ?: return@withContext emptyList()
            val token = user.getIdToken(false).await().token ?: return@withContext emptyList()
            val url = "$PROXY_URL?path=/discover/movie&with_genres=$genreId"
            val request = Request.Builder().url(url).addHeader("Authorization", "Bearer $token").build()
            // The blocking execute is acceptable here because this runs on the IO dispatcher;
            // non-success statuses add nothing, and any exception leaves the list empty because
            // addAll only runs after parsing finishes.
            val response = client.newCall(request).execute()
            val body = response.body?.string()
            if (response.isSuccessful && body != null) {
                list.addAll(parseTmdbResults(body))
            }
            response.close()
        } catch (e: Exception) {
        }
        return@withContext list
    }

    private suspend fun fetchSearchTmdb(query: String): List<MovieData> = withContext(Dispatchers.IO) {
        val list = ArrayList<MovieData>()
        try {
            val user = auth.currentUser ?: return@withContext emptyList()
            val token = user.getIdToken(false).await().token ?: return@withContext emptyList()

            // Encoding keeps spaces and '&' from breaking the query string, e.g. "star wars"
            // becomes "star+wars".
            val encodedQuery = URLEncoder.encode(query, "UTF-8")
            val url = "$PROXY_URL?path=/search/multi&query=$encodedQuery"
            val request = Request.Builder().url(url).addHeader("Authorization", "Bearer $token").build()
            val response = client.newCall(request).execute()

            val body = response.body?.string()
            if (response.isSuccessful && body != null) {
                list.addAll(parseTmdbResults(body))
            }
            response.close()
        } catch (e: Exception) {
        }
        return@withContext list
    }

    private suspend fun parseTmdbResults(body: String): List<MovieData> = withContext(Dispatchers.IO) {
        val list = ArrayList<MovieData>()
        val json = JSONObject(body)
        val results = json.optJSONArray("results") ?: return@withContext list
        for (i in 0 until results.length()) {
            val item = results.getJSONObject(i)
            // A missing media_type counts as a movie; "person" hits are dropped because they have
            // no poster or title to show.
            val mediaType = item.optString("media_type", "movie")
            if (mediaType == "person") continue

            val isTv = mediaType == "tv"
            // optString turns a numeric id into text, e.g. 550 becomes "550".
            val tmdbId = item.optString("id", "")
            // The isNull check stops a JSON null from being read as text.
            val posterPath = if (item.isNull("poster_path")) "" else item.optString("poster_path", "")
            val title = item.optString(if (isTv) "name" else "title", "Unknown")
            val overview = item.optString("overview", "")

            val genresArray = item.optJSONArray("genre_ids")
            val genres = ArrayList<Int>()
            if (genresArray != null) {
                // A non-numeric genre entry throws here, and the caller's catch then returns an
                // empty list.
                for (j in 0 until genresArray.length()) genres.add(genresArray.getInt(j))
            }

            // A relative path such as "/abc.jpg" is appended to the w342 image base; no path
            // leaves the poster empty.
            val fullPoster = if (posterPath.isEmpty()) "" else "https://image.tmdb.org/t/p/w342$posterPath"

            list.add(MovieData(tmdbId, "", title, fullPoster, "", overview, genres, isTv))
        }
        return@withContext list
    }
}
