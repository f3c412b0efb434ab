// Stand-in for the TMDB API behind the app's TMDB proxy: answers the paths the app asks for
// (lists, discover, search, details, seasons) from the small catalogue in stubs/data/catalog.json.
package stubs.server

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

internal class TmdbCatalog(file: File) {
    private val root = JSONObject(file.readText())
    private val movies = objects("movies", "movie")
    private val tv = objects("tv", "tv")
    private val people = objects("people", "person")

    /** Answers one proxied request: [q] holds the decoded query parameters, `path` among them. */
    fun answer(q: Map<String, String>): Pair<Int, JSONObject> {
        val path = q["path"].orEmpty().trimEnd('/')
        val seg = path.trim('/').split('/')
        return when {
            path == "/movie/popular" -> 200 to page(movies.sortedByDescending { it.optDouble("popularity") }, q)
            path == "/trending/movie/week" ->
                200 to page(movies.sortedByDescending { it.optString("release_date") }, q, typed = true)
            path == "/tv/top_rated" -> 200 to page(tv.sortedByDescending { it.optDouble("vote_average") }, q)
            path == "/discover/movie" -> 200 to page(discover(q), q)
            path == "/search/movie" -> 200 to page(search(movies, q), q)
            path == "/search/multi" -> 200 to page(search(movies + tv + people, q), q, typed = true)
            seg.size == 2 && (seg[0] == "movie" || seg[0] == "tv") -> details(seg[0], seg[1], q)
            seg.size == 4 && seg[0] == "tv" && seg[2] == "season" -> season(seg[1], seg[3])
            else -> notFound()
        }
    }

    private fun objects(key: String, type: String): List<JSONObject> {
        val arr = root.getJSONArray(key)
        return (0 until arr.length()).map { arr.getJSONObject(it).put("media_type", type) }
    }

    private fun copy(o: JSONObject, vararg drop: String) =
        JSONObject(o.toString()).apply { drop.forEach { remove(it) } }

    private fun genres(o: JSONObject): Set<Int> {
        val arr = o.optJSONArray("genre_ids") ?: return emptySet()
        return (0 until arr.length()).map { arr.getInt(it) }.toSet()
    }

    /** `with_genres`: "a,b" needs all, "a|b" any; `sort_by`: field.asc|desc over any catalogue field. */
    private fun discover(q: Map<String, String>): List<JSONObject> {
        var list = movies
        q["with_genres"]?.let { g ->
            val ids = g.split(',', '|').mapNotNull { it.trim().toIntOrNull() }
            list = list.filter { if ('|' in g) ids.any(genres(it)::contains) else genres(it).containsAll(ids) }
        }
        q["with_original_language"]?.let { lang -> list = list.filter { it.optString("original_language") == lang } }
        val sort = q["sort_by"] ?: "popularity.desc"
        val field = sort.substringBeforeLast('.').let { if (it == "primary_release_date") "release_date" else it }
        val sorted = if (list.all { it.opt(field) is Number }) list.sortedBy { it.optDouble(field) }
        else list.sortedBy { it.optString(field) }
        return if (sort.endsWith(".asc")) sorted else sorted.reversed()
    }

    private fun search(from: List<JSONObject>, q: Map<String, String>): List<JSONObject> {
        val query = q["query"]?.trim().orEmpty()
        if (query.isEmpty()) return emptyList()
        return from.filter { it.optString(if (it.has("title")) "title" else "name").contains(query, true) }
            .sortedByDescending { it.optDouble("popularity") }
    }

    /** TMDB paging: 20 per page, empty results past the end. */
    private fun page(list: List<JSONObject>, q: Map<String, String>, typed: Boolean = false): JSONObject {
        val page = q["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val items = list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map {
            val item = copy(it, "seasons", "imdb_id", "revenue")
            if (!typed) item.remove("media_type")
            item
        }
        return JSONObject().put("page", page).put("results", JSONArray(items))
            .put("total_pages", maxOf(1, (list.size + PAGE_SIZE - 1) / PAGE_SIZE)).put("total_results", list.size)
    }

    private fun details(type: String, id: String, q: Map<String, String>): Pair<Int, JSONObject> {
        val o = (if (type == "movie") movies else tv).find { it.optString("id") == id } ?: return notFound()
        val out = copy(o, "media_type")
        if (type == "tv") {
            out.remove("imdb_id")
            val seasons = JSONArray()
            var episodes = 0
            for (s in seasonsOf(o)) {
                val count = s.getJSONArray("episodes").length()
                episodes += count
                seasons.put(copy(s, "episodes").put("episode_count", count))
            }
            out.put("seasons", seasons).put("number_of_seasons", seasons.length()).put("number_of_episodes", episodes)
        }
        if ("external_ids" in q["append_to_response"].orEmpty().split(',')) {
            val ids = JSONObject()
            if (o.has("imdb_id")) ids.put("imdb_id", o.getString("imdb_id"))
            out.put("external_ids", ids)
        }
        return 200 to out
    }

    private fun season(id: String, number: String): Pair<Int, JSONObject> {
        val show = tv.find { it.optString("id") == id } ?: return notFound()
        val s = seasonsOf(show).find { it.optString("season_number") == number } ?: return notFound()
        val out = copy(s)
        val episodes = out.getJSONArray("episodes")
        for (i in 0 until episodes.length()) episodes.getJSONObject(i).put("season_number", s.getInt("season_number"))
        return 200 to out
    }

    private fun seasonsOf(show: JSONObject): List<JSONObject> {
        val arr = show.getJSONArray("seasons")
        return (0 until arr.length()).map { arr.getJSONObject(it) }
    }

    private fun notFound() = 404 to JSONObject().put("success", false).put("status_code", 34)
        .put("status_message", "The resource you requested could not be found.")

    private companion object {
        const val PAGE_SIZE = 20
    }
}
