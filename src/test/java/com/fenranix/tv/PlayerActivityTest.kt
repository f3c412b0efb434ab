/*
 * Plays titles in PlayerActivity and checks the countdown, the history entry, the IMDB id lookup,
 * stream extraction and subtitle choice. play builds the MovieData intent and adds season and
 * episode extras for TV. extract waits for the extractor WebView that the activity adds, checks
 * the page it loaded and shows that an ad request is blocked. It then passes a stream URL through
 * the WebView's request interception and reads back the player's media item. The last test drives
 * the controller's dialogs through PlayerClickListener and inspects the rendered subtitle HTML.
 */
package com.fenranix.tv

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.descendants
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.text.Cue
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class PlayerActivityTest : AppTestBase() {

    private fun signIn() = await(auth.signInWithCredential(GoogleAuthProvider.getCredential(
        "h." + java.util.Base64.getUrlEncoder().encodeToString("""{"email":"viewer@mail.example"}""".toByteArray()) + ".s", null)))

    /**
     * The genre list is [28], and the last MovieData argument is true only when an episode is
     * given.
     */
    private fun play(id: String, imdbId: String = "", episode: Int? = null): PlayerActivity {
        val intent = Intent(app, PlayerActivity::class.java)
            .putExtra("MOVIE_DATA", MovieData(id, imdbId, "Title", "", "", "", listOf(28), episode != null))
        if (episode != null) intent.putExtra("IS_TV", true).putExtra("SEASON", 1).putExtra("EPISODE", episode)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get()
    }

    /**
     * A minimal GET sub-resource request with no headers, which is enough for
     * shouldInterceptRequest.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Waits for the extractor's WebView, checks the page it loads and feeds it [streamUrl]. */
    private fun extract(activity: PlayerActivity, page: String, streamUrl: String): MediaItem.LocalConfiguration {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        waitFor("extractor WebView") { content.children.any { it is WebView } }
        val web = content.children.first { it is WebView } as WebView
        assertEquals(page, shadowOf(web).lastLoadedUrl)
        val client = shadowOf(web).webViewClient
        // The ad URL gets a response with an empty body, so read() returns -1 at once.
        assertEquals(-1, client.shouldInterceptRequest(web, request("https://ad.doubleclick.net/ad/master.m3u8"))!!.data.read())
        // Handing the stream URL to the interception is what gives the player its media item.
        client.shouldInterceptRequest(web, request(streamUrl))
        val player = activity.findViewById<PlayerView>(R.id.playerView).player!!
        waitFor("media item") { player.currentMediaItem != null }
        return player.currentMediaItem!!.localConfiguration!!.also { assertEquals(streamUrl, it.uri.toString()) }
    }

    private fun title(dialog: Dialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text.toString()

    @Test
    fun countsDownLooksUpImdbIdAndPlaysHlsStreamWithRankedSubtitles() {
        signIn()
        // No IMDB id is passed, so the id in the page URL must come from the catalogue lookup.
        val activity = play("9006")
        val countdown = activity.findViewById<TextView>(R.id.countdownText)
        assertEquals("10", countdown.text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // One idle second moves the countdown from 10 to 9.
        assertEquals("9", countdown.text)
        // The title is already saved to history before extraction.
        assertEquals("9006", HistoryManager.getHistory(app).single().tmdbId)

        val item = extract(activity, "https://vidsrc.pm/embed/movie/tt9000006", "https://cdn.example/hls/master.m3u8")
        // An .m3u8 URL plays as HLS, and the subtitles arrive in ranked order with the VIP prefix
        // on each label.
        assertEquals(MimeTypes.APPLICATION_M3U8, item.mimeType)
        assertEquals(listOf("Iron.Meridian.WEB-DL.Proper", "Iron Meridian Official English", "Iron.Meridian.2024.1080p.BluRay",
            "Iron Meridian English SDH").map { "VIP - $it" }, item.subtitleConfigurations.map { it.label })
    }

    @Test
    fun tvEpisodePlaysDashWithOtherEpisodesSubtitlesDropped() {
        signIn()
        // The TV page path carries the tmdb id, season and episode, and an .mpd URL plays as DASH.
        val item = extract(play("7001", episode = 2), "https://vidsrc.pm/embed/tv/7001/1/2", "https://cdn.example/dash/stream.mpd")
        assertEquals(MimeTypes.APPLICATION_MPD, item.mimeType)
        // Only subtitles for this episode or for the whole series stay; those for other episodes
        // are gone.
        assertEquals(listOf("The Lantern Keepers Official", "The Lantern Keepers S01E02 WEB-DL", "The Lantern Keepers Complete SDH")
            .map { "VIP - $it" }, item.subtitleConfigurations.map { it.label })
    }

    @Test
    fun subtitlesAreEnglishOnly() {
        signIn()
        // A language list that includes Spanish still yields English only, and Spanish alone
        // yields none.
        val subs = runBlocking { SubtitleFetcher.fetchSubtitles("tt9000006", language = "en,es") }
        assertEquals(listOf("en", "en", "en", "en"), subs.map { it.language })
        assertTrue(runBlocking { SubtitleFetcher.fetchSubtitles("tt9000006", language = "es") }.isEmpty())
    }

    @Test
    fun movieWithNoImdbIdInCatalogueToastsAndFinishes() {
        signIn()
        // Id 9010 has no IMDB id in the catalogue, so the activity shows a toast and finishes.
        val activity = play("9010")
        waitFor("finish") { activity.isFinishing }
        assertEquals("Error: IMDB ID not found.", latestToast())
    }

    @Test
    fun controllerButtonsOpenTrackDialogsAndSubtitleSettingsStyleTheSubtitles() {
        val activity = play("9006", "tt9000006")
        val playerView = activity.findViewById<PlayerView>(R.id.playerView)
        val player = playerView.player!!
        // Index 0 opens quality, 1 opens subtitle choice and 2 opens the subtitle settings.
        PlayerClickListener(activity, 0).onClick(playerView)
        assertEquals("Video Quality", title(ShadowDialog.getLatestDialog()))
        PlayerClickListener(activity, 1).onClick(playerView)
        assertEquals("Select Subtitles", title(ShadowDialog.getLatestDialog()))

        val subtitleView = playerView.subtitleView!!
        // The web view type renders cues as HTML in a WebView whose loaded data the test can read;
        // a cue is set so there is text to style.
        subtitleView.setViewType(SubtitleView.VIEW_TYPE_WEB)
        subtitleView.setCues(listOf(Cue.Builder().setText("Hi").build()))
        fun choose(option: String) {
            PlayerClickListener(activity, 2).onClick(playerView)
            val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
            // Clicks the option whose adapter item matches the given text.
            list.performItemClick(list, (0 until list.count).first { list.adapter.getItem(it) == option }, 0)
        }
        choose("Size: Extra Large")
        choose("Color: Yellow")
        assertEquals("Settings Applied", latestToast())
        // The loaded data is base64, decoded here with default flags.
        val html = String(Base64.decode(shadowOf(subtitleView.descendants.first { it is WebView } as WebView).lastLoadData.data, 0))
        // Extra Large shows as a 40 px font, and Yellow as rgba(255,255,0).
        assertTrue(html, "color:rgba(255,255,0,1.000)" in html && "font-size:40.00px" in html)

        // Text tracks are enabled first, so turning subtitles off has something to disable.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build()
        choose("Turn Off Subtitles")
        assertEquals("Subtitles Off", latestToast())
        assertTrue(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)
    }
}
