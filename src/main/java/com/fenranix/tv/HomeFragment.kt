/*
 * A fragment that fills a vertical RecyclerView with titled rows of movie and series cards fetched
 * through an authenticated proxy. onViewCreated hands MainAdapter the shared categories list and
 * starts loadMovies, which launches one coroutine per row. Each row calls fetchTmdb, which sends
 * the signed-in Firebase user's ID token and parses the JSON reply into MovieData. Rows share
 * displayedMovieIds, so a title shows only in the first row to claim it. Each finished row is
 * added, reordered and redrawn on the main thread, so rows appear as their fetches complete.
 */
package com.fenranix.tv

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class HomeFragment : Fragment() {

    /**
     * Base address for every request; fetchTmdb passes the real API path and page to it as query
     * parameters.
     */
    private val PROXY_URL = "https://tmdb-proxy.example/tmdb"

    private val client by lazy { OkHttpClient() }
    private val auth by lazy { FirebaseAuth.getInstance() }
    
    /**
     * MainAdapter holds this same list instance, so rows are added to it in place rather than
     * replacing it.
     */
    private val categories = mutableListOf<CategoryData>()
    /**
     * Holds the tmdbId of every movie already placed in a row. Row filtering reads and writes it
     * only under its own lock.
     */
    private val displayedMovieIds = mutableSetOf<String>()
    private lateinit var mainAdapter: MainAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val rv = view.findViewById<RecyclerView>(R.id.rv_main)
        mainAdapter = MainAdapter(categories)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = mainAdapter
        
        // lifecycleScope is cancelled when the fragment is destroyed, which also stops any row
        // fetches still running.
        lifecycleScope.launch {
            loadMovies()
        }
    }

    /**
     * Never throws. It returns an empty list if there is no signed-in user or token, or if the
     * response fails. On an exception it logs the error and returns whatever was parsed before it.
     */
    private suspend fun fetchTmdb(endpoint: String, page: Int = 1): List<MovieData> = withContext(Dispatchers.IO) {
        val movies = mutableListOf<MovieData>()
        try {
            val user = auth.currentUser ?: return@withContext emptyList()
            // With forceRefresh false, Firebase reuses the cached ID token unless it has expired.
            val tokenResult = user.getIdToken(false).await()
            val token = tokenResult.token ?: return@withContext emptyList()

            // The endpoint's own query parameters are appended after the proxy's parameters
            val parts = endpoint.split("?")
            // For example, "/discover/movie?with_genres=28&sort_by=popularity.desc" with page 2
            // becomes
            // PROXY_URL?path=/discover/movie&page=2&with_genres=28&sort_by=popularity.desc.
            val path = parts[0]
            val query = if (parts.size > 1) "&" + parts[1] else ""
            val url = "$PROXY_URL?path=$path&page=$page$query"
            
            val request = Request.Builder()
                .url(url)
                .header("Authorization", "Bearer $token")
                .build()

            // execute() blocks until the reply arrives, which is why the whole function runs on
            // Dispatchers.IO.
            val response = client.newCall(request).execute()
            val body = response.body?.string()
            
            if (response.isSuccessful && body != null) {
                val json = JSONObject(body)
                // List endpoints return a "results" array. Anything else is treated as a single
                // object if it has an "id".
                val array = json.optJSONArray("results")
                // Media type is decided by the endpoint, not by the payload
                val isTv = endpoint.startsWith("/tv/") || endpoint.startsWith("/tv?") || endpoint.startsWith("tv")
                
                if (array != null) {
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        // optString turns the numeric id into its decimal text. A missing id gives
                        // an empty string, which then counts as an id when rows are deduplicated.
                        val tmdbId = obj.optString("id", "")
                        // The isNull check keeps a JSON null from reaching optString, which would
                        // otherwise produce the text "null" instead of an empty path.
                        val posterPath = if (obj.isNull("poster_path")) "" else obj.optString("poster_path", "")
                        // Series carry their title in "name" and movies in "title"; either falls
                        // back to "Unknown".
                        val title = if (isTv) obj.optString("name", "Unknown") else obj.optString("title", "Unknown")
                        val overview = obj.optString("overview", "")
                        val genres = mutableListOf<Int>()
                        obj.optJSONArray("genre_ids")?.let { gArr ->
                            for (j in 0 until gArr.length()) genres.add(gArr.getInt(j))
                        }
                        // A null or empty poster_path gives no URL, so the card keeps its placeholder.
                        val posterUrl = if (posterPath.isEmpty()) "" else "https://image.tmdb.org/t/p/w342$posterPath"
                        movies.add(MovieData(tmdbId, "", title, posterUrl, "", overview, genres, isTv))
                    }
                } else if (json.has("id")) {
                    // Single object response
                    val tmdbId = json.optString("id", "")
                    val posterPath = if (json.isNull("poster_path")) "" else json.optString("poster_path", "")
                    val title = if (isTv) json.optString("name", "Unknown") else json.optString("title", "Unknown")
                    val overview = json.optString("overview", "")
                    val genres = mutableListOf<Int>()
                    json.optJSONArray("genre_ids")?.let { gArr ->
                        for (j in 0 until gArr.length()) genres.add(gArr.getInt(j))
                    }
                    val posterUrl = if (posterPath.isEmpty()) "" else "https://image.tmdb.org/t/p/w342$posterPath"
                    // Same mapping as the array branch, applied to a single-object reply.
                    movies.add(MovieData(tmdbId, "", title, posterUrl, "", overview, genres, isTv))
                }
            }
            // Closing the response releases its connection back to OkHttp's pool.
            response.close()
        } catch (e: Exception) {
            Log.e("HomeFragment", "Error fetching $endpoint", e)
        }
        movies
    }

    /**
     * Returns as soon as every row coroutine is launched; it does not wait for any fetch to
     * finish.
     */
    private suspend fun loadMovies() {
        // Rows and ids from an earlier load, as when the view is recreated, must not stay in this one.
        categories.clear()
        displayedMovieIds.clear()
        
        // Days since the epoch modulo 10, so 0..9. For example, day 19,723 gives 3, and ordinary
        // rows then request pages 4 and 5.
        val dayOffset = ((System.currentTimeMillis() / (1000 * 60 * 60 * 24)) % 10).toInt()
        
        val categoryEndpoints = listOf(
            Pair("Top Popular Movies", "/movie/popular"),
            Pair("Trending This Week", "/trending/movie/week"),
            Pair("Sci-Fi & Fantasy", "/discover/movie?with_genres=878|14&sort_by=popularity.desc"),
            Pair("TV Series", "/tv/top_rated"),
            Pair("Action Hits", "/discover/movie?with_genres=28&sort_by=popularity.desc"),
            Pair("Comedy Hits", "/discover/movie?with_genres=35&sort_by=popularity.desc"),
            Pair("Animation", "/discover/movie?with_genres=16&sort_by=popularity.desc"),
            Pair("Japanese Anime", "/discover/movie?with_genres=16&with_original_language=ja&sort_by=revenue.desc"),
            Pair("Horror", "/discover/movie?with_genres=27&sort_by=popularity.desc"),
            Pair("Documentaries", "/discover/movie?with_genres=99&sort_by=popularity.desc")
        )
        
        // Launch all category fetches concurrently
        categoryEndpoints.forEachIndexed { index, pair ->
            lifecycleScope.launch {
                val allMovies = mutableListOf<MovieData>()
                
                // The first row and the TV Series row always use pages 1 to 3 instead of the
                // day-based pages.
                if (index == 0 || pair.first == "TV Series") {
                    // Fetch the first three pages
                    for (p in 1..3) {
                        allMovies.addAll(fetchTmdb(pair.second, p))
                    }
                } else if (pair.first == "Japanese Anime") {
                    // This row merges its discover results with several fixed title searches,
                    // whose endpoints are not TV, so they are parsed as movies.
                    allMovies.addAll(fetchTmdb(pair.second, 1))
                    allMovies.addAll(fetchTmdb("/search/movie?query=One Piece", 1))
                    allMovies.addAll(fetchTmdb("/search/movie?query=Jujutsu Kaisen", 1))
                    allMovies.addAll(fetchTmdb("/search/movie?query=Dragon Ball", 1))
                    allMovies.addAll(fetchTmdb("/search/movie?query=Dragon Ball", 2))
                } else {
                    // Fetch pages based on day offset for variety
                    for (p in (dayOffset + 1)..(dayOffset + 2)) {
                        allMovies.addAll(fetchTmdb(pair.second, p))
                    }
                }
                
                // Any title that starts with either string, ignoring case, is dropped from every
                // row.
                val seriesFilter = listOf("Detective Conan", "Case Closed")
                val filteredMovies = allMovies.filter { movie ->
                    seriesFilter.none { series -> movie.title.startsWith(series, true) }
                }
                
                // A movie is kept only if its id was not already claimed, and keeping it claims
                // the id. Whichever row filters first therefore owns a shared title. The first row
                // is then cut to 50 entries.
                val rowMovies = filteredMovies.filter { movie ->
                    synchronized(displayedMovieIds) {
                        if (displayedMovieIds.contains(movie.tmdbId)) false
                        else {
                            displayedMovieIds.add(movie.tmdbId)
                            true
                        }
                    }
                }.distinctBy { it.tmdbId }.let { list ->
                    if (index == 0) list.take(50) else list
                }
                
                // Rows left empty by failed fetches or filtering are never added.
                if (rowMovies.isNotEmpty()) {
                    // categories and the adapter are changed only on the main thread.
                    withContext(Dispatchers.Main) {
                        categories.add(CategoryData(pair.first, rowMovies))
                        
                        // Sort categories to maintain the intended order
                        if (categories.size > 1) {
                            // Rows finish in arbitrary order, so the list is re-sorted by each
                            // title's index in categoryEndpoints. For example, Horror (8) arriving
                            // before Animation (6) still ends up below it.
                            categories.sortBy { cat ->
                                categoryEndpoints.indexOfFirst { it.first == cat.title }
                            }
                        }
                        // Rebinds every row, because both the insert and the re-sort can move
                        // existing rows.
                        mainAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
