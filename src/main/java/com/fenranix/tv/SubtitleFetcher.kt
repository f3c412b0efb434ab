/*
 * Fetches English subtitle tracks for a title from an HTTP proxy and turns them into Media3
 * subtitle configurations, signing each request with the current Firebase user's ID token.
 * fetchSubtitles runs on the IO dispatcher and parses the JSON array from the proxy. It drops
 * entries that are not English or have no URL, and, when a season and episode are given, uses
 * parseSeasonEpisode to drop entries for other episodes. It scores the remaining entries by format
 * and label keywords, then keeps the ten best. Failures end in an empty list instead of an
 * exception.
 */
package com.fenranix.tv

import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import java.util.concurrent.TimeUnit

object SubtitleFetcher {
    private const val TAG = "MEDIAAPP"

    /**
     * Extracts season and episode number from strings (e.g., "S01E01", "S1E1", "1x1")
     */
    private fun parseSeasonEpisode(text: String): Pair<Int, Int>? {
        // Lowercasing lets both patterns use only lowercase letters, so "Show.S02E05" becomes
        // "show.s02e05" and gives (2, 5).
        val lower = text.lowercase()
        
        // Match "s01e01", "s1e1", "s01.e01"
        val pattern1 = Regex("""s(\d+)[.\s]?e(\d+)""")
        // find returns the earliest match in the text, so the first sNNeNN form wins if several
        // appear; one dot or whitespace may separate the season and episode parts.
        val match1 = pattern1.find(lower)
        if (match1 != null) {
            // toIntOrNull fails only on digit runs too large for Int, and -1 never equals a
            // requested season, so the caller treats that entry as a mismatch.
            val s = match1.groupValues[1].toIntOrNull() ?: -1
            val e = match1.groupValues[2].toIntOrNull() ?: -1
            return Pair(s, e)
        }

        // Match "1x1" or "1x01"
        val pattern2 = Regex("""(?<!\d)(\d{1,2})x(\d{1,3})(?!\d)""")
        // This runs only when no sNNeNN form is found. The season takes one or two digits, so a
        // resolution such as "1920x1080" or "720x480" is not read as season and episode.
        val match2 = pattern2.find(lower)
        if (match2 != null) {
            val s = match2.groupValues[1].toIntOrNull() ?: -1
            val e = match2.groupValues[2].toIntOrNull() ?: -1
            return Pair(s, e)
        }

        // Null means no episode info, which the caller ranks lower instead of filtering out.
        return null
    }

    // Reusable HTTP client
    private val httpClient: OkHttpClient by lazy {
        // Built on first use and shared by every call, with 15-second connect and read timeouts.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Fetches English subtitles for the given IMDb ID from the subtitle proxy.
     * Results are scored and the 10 best matches are returned, best first.
     */
    suspend fun fetchSubtitles(imdbId: String, season: Int = -1, episode: Int = -1, language: String = "en"): List<MediaItem.SubtitleConfiguration> = withContext(Dispatchers.IO) {
        // This list is filled only after all entries are scored, so any early exit returns it
        // empty.
        val mediaList = ArrayList<MediaItem.SubtitleConfiguration>()
        if (imdbId.isBlank()) {
            Log.d(TAG, "SubtitleFetcher: skipped, no imdbId provided")
            return@withContext mediaList
        }

        try {
            // 1. Retrieve current Firebase User and JWT
            val currentUser = FirebaseAuth.getInstance().currentUser ?: return@withContext mediaList
            val token = currentUser.getIdToken(false).await().token ?: return@withContext mediaList

            // 2. Query subtitle proxy
            var urlString = "https://api.subtitle-proxy.example/subs?id=${Uri.encode(imdbId)}&language=${Uri.encode(language)}"
            // Both values must be set for the episode parameters to be sent, since -1 marks a
            // film.
            if (season != -1 && episode != -1) {
                urlString += "&s=$season&e=$episode"
            }

            val request = Request.Builder()
                .url(urlString)
                .header("Authorization", "Bearer $token")
                .get()
                .build()

            // use closes the response on every exit, including the early return below.
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.e(TAG, "Subtitle Proxy: HTTP ${response.code} - ${response.message}")
                    return@withContext mediaList
                }

                // An empty body makes JSONArray throw, and the catch below turns that into an
                // empty result.
                val responseData = response.body?.string() ?: ""
                val jsonArray = JSONArray(responseData)
                Log.d(TAG, "SubtitleFetcher: got result(s)")

                val scoredList = ArrayList<Pair<MediaItem.SubtitleConfiguration, Int>>()

                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    val originalUrl = obj.optString("url")
                    // A missing language field falls back to the requested language, so such
                    // entries survive the English check only when "en" was requested.
                    val langRaw = obj.optString("language", language)
                    val display = obj.optString("display", langRaw.uppercase())
                    
                    if (langRaw.lowercase() != "en") continue
                    if (originalUrl.isBlank()) continue

                    // Determine format based on URL or assume srt
                    val detectedFormat = if (originalUrl.contains("format=vtt") || originalUrl.lowercase().endsWith(".vtt")) "text/vtt" else "application/x-subrip"

                    // Scoring
                    var score = 0
                    val labelDisplay = display.lowercase()
                    
                    // For S1E3, "S01E03" in the label scores 300 and "1x04" is dropped. When the
                    // label has no episode info, the URL is tried, and if neither has it the entry
                    // gets 50.
                    if (season != -1 && episode != -1) {
                        val epMatch = parseSeasonEpisode(labelDisplay) ?: parseSeasonEpisode(originalUrl.lowercase())
                        if (epMatch != null) {
                            if (epMatch.first == season && epMatch.second == episode) {
                                score += 300 // Match!
                            } else {
                                // Filter out other episodes completely
                                Log.d(TAG, "SubtitleFetcher: filtered mismatch $epMatch for S$season E$episode")
                                continue
                            }
                        } else {
                            // No episode info found, keep but rank lower
                            score += 50
                        }
                    }

                    // Formatting scoring
                    if (detectedFormat == "text/vtt") score += 20
                    // Bonuses stack: a VTT film entry labelled "Official WEB-DL sync" scores
                    // 20+50+40+30 = 140.
                    if (labelDisplay.contains("official") || labelDisplay.contains("retail")) score += 50
                    if (labelDisplay.contains("sync") || labelDisplay.contains("proper")) score += 40
                    if (labelDisplay.contains("web-dl") || labelDisplay.contains("bluray") || labelDisplay.contains("brrip")) score += 30
                    if (labelDisplay.contains("sdh") || labelDisplay.contains("hearing impaired")) score -= 15

                    val finalLabel = "VIP - $display"

                    val uri = Uri.parse(originalUrl)
                    val subtitleConfig = MediaItem.SubtitleConfiguration.Builder(uri).apply {
                        setMimeType(MimeTypes.normalizeMimeType(detectedFormat))
                        setLanguage(langRaw)
                        setLabel(finalLabel)
                    }.build()

                    scoredList.add(Pair(subtitleConfig, score))
                }

                // Top 10 results, highest score first
                val top10 = scoredList.sortedByDescending { it.second }.take(10)

                for (item in top10) {
                    mediaList.add(item.first)
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "SubtitleFetcher: fetch failed - ${e.message}", e)
        }

        return@withContext mediaList
    }
}
