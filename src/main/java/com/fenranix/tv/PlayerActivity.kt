/*
 * Plays a movie or TV episode full screen. onCreate builds the player and starts a ten-second
 * countdown overlay, then a coroutine resolves an IMDB id (from the intent's MovieData or from a
 * token-authenticated lookup), fetches subtitles within 8 seconds, and tries four embed pages in
 * order until VideoExtractorHelper returns a stream URL. The stream is prepared paused, and
 * playback starts when the countdown ends with the player ready or when the player reaches
 * STATE_READY, which also cancels the countdown. isCountdownFinished is shared by the countdown
 * coroutine and the player listener, so the buffering spinner only appears after the countdown.
 * Static companion handlers drive the track and subtitle dialogs by reading and writing the
 * activity's player and subtitle fields.
 */
package com.fenranix.tv

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.CaptionStyleCompat
import androidx.media3.ui.PlayerView
import androidx.media3.ui.TrackSelectionDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class PlayerActivity : AppCompatActivity() {

    /**
     * Assigned in setupPlayer before anything reads it, and released in onDestroy.
     */
    private lateinit var player: ExoPlayer
    private lateinit var playerView: PlayerView
    /**
     * Built with text tracks disabled, so subtitles stay off until the user picks a track.
     */
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * Cancelled at the start of loadMovie, so a second call never runs two extraction loops at
     * once.
     */
    private var loadingJob: Job? = null
    /**
     * Cancelled by the STATE_READY listener, which ends the countdown early.
     */
    private var countdownJob: Job? = null
    /**
     * Set either when the countdown runs out or when the player first becomes ready; it gates the
     * buffering overlay.
     */
    private var isCountdownFinished = false
    /**
     * These three come from the intent, with defaults false, 1 and 1. They choose the subtitle
     * fetch overload and the embed URL form.
     */
    private var isTv: Boolean = false
    private var season: Int = 1
    private var episode: Int = 1

    /**
     * The defaults of 24sp and white match the "Size: Normal" and "Color: White" choices;
     * applySubtitleStyle reads both fields.
     */
    private var subtitleSizeSp = 24f
    private var subtitleColor = Color.WHITE

    companion object {
        @JvmStatic
        fun showQualityDialog(activity: PlayerActivity, view: View) = with(activity) {
            TrackSelectionDialogBuilder(
                this, 
                "Video Quality", 
                player, 
                C.TRACK_TYPE_VIDEO
            ).build().show()
        }

        @JvmStatic
        fun showSubtitleSelectionDialog(activity: PlayerActivity, view: View) = with(activity) {
            TrackSelectionDialogBuilder(
                this, 
                "Select Subtitles", 
                player, 
                C.TRACK_TYPE_TEXT
            ).apply {
                // Adds a choice that switches text tracks off from inside this dialog.
                setShowDisableOption(true)
            }.build().show()
        }

        @JvmStatic
        fun openSubtitleSettings(activity: PlayerActivity, view: View) = with(activity) {
            // The order of this array must match the indices in onSubtitleSettingChosen: 0 to 3
            // are sizes, 4 to 7 are colors and 8 turns subtitles off.
            val options = arrayOf("Size: Small", "Size: Normal", "Size: Large", "Size: Extra Large", "Color: White", "Color: Yellow", "Color: Cyan", "Color: Green", "Turn Off Subtitles")
            AlertDialog.Builder(this, R.style.AppDialogTheme)
                .setTitle("Subtitle Settings")
                .setItems(options, DialogChoiceListener(this, 1))
                .create()
                .show()
        }

        @JvmStatic
        fun onSubtitleSettingChosen(activity: PlayerActivity, dialog: DialogInterface, which: Int) = with(activity) {
            // For example, which = 2 sets 32sp, then falls through to restyle and show the toast.
            // An index outside 0 to 8 changes nothing but still restyles and toasts.
            when (which) {
                0 -> subtitleSizeSp = 18f
                1 -> subtitleSizeSp = 24f
                2 -> subtitleSizeSp = 32f
                3 -> subtitleSizeSp = 40f
                4 -> subtitleColor = Color.WHITE
                5 -> subtitleColor = Color.YELLOW
                6 -> subtitleColor = Color.CYAN
                7 -> subtitleColor = Color.GREEN
                8 -> {
                    // Disables the whole text track type in the player's parameters. return@with
                    // skips the restyle and the "Settings Applied" toast.
                    player.trackSelectionParameters = player.trackSelectionParameters
                        .buildUpon()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                        .build()
                    Toast.makeText(this, "Subtitles Off", Toast.LENGTH_SHORT).show()
                    return@with
                }
            }
            applySubtitleStyle()
            Toast.makeText(this, "Settings Applied", Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun animateCountdownIn(countdownText: TextView) {
            // Settles the view back to 1x over 300 ms, after the 1.2x peak reached in
            // startCountdown.
            countdownText.animate()
                ?.scaleX(1f)
                ?.scaleY(1f)
                ?.setDuration(300)
                ?.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated edge to edge.
        hideSystemUI()
        setContentView(R.layout.activity_player)

        playerView = findViewById(R.id.playerView)
        // setupPlayer must run before startCountdown, because the countdown's end reads
        // player.playbackState.
        setupPlayer()
        startCountdown()

        // The safe cast yields null when the extra is missing or has another type, and that leads
        // to finish().
        val movie = intent.getSerializableExtra("MOVIE_DATA") as? MovieData
        isTv = intent.getBooleanExtra("IS_TV", false)
        season = intent.getIntExtra("SEASON", 1)
        episode = intent.getIntExtra("EPISODE", 1)

        if (movie != null) {
            // History is saved before any stream is found, so loads that fail are still recorded.
            HistoryManager.saveToHistory(this, movie)

            lifecycleScope.launch {
                val overlay = findViewById<View>(R.id.statusOverlay)
                overlay?.isVisible = true

                if (isTv) {
                    Log.d("FENRANIX", "Playing TV: ${movie.title} S$season E$episode")
                    // The TV path loads even when the id is empty, because TV URLs use tmdbId and
                    // only the subtitle fetch uses imdbId.
                    val imdbId = if (movie.imdbId.isNotEmpty()) movie.imdbId else fetchImdbId(movie.tmdbId, true)
                    loadMovie(movie.tmdbId, imdbId)
                } else {
                    val imdbId = if (movie.imdbId.isNotEmpty()) movie.imdbId else fetchImdbId(movie.tmdbId, false)
                    // The movie path requires an IMDB id, because the movie embed URLs are built
                    // from it.
                    if (imdbId.isNotEmpty()) {
                        Log.d("FENRANIX", "Playing Movie: ${movie.title} | IMDB: $imdbId")
                        loadMovie(movie.tmdbId, imdbId)
                    } else {
                        Toast.makeText(this@PlayerActivity, "Error: IMDB ID not found.", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        } else {
            Log.e("FENRANIX", "Error: No Movie Data found")
            finish()
        }
    }

    private fun startCountdown() {
        // The safe calls below let a layout that lacks any of these views still run the countdown.
        val countdownText = findViewById<TextView>(R.id.countdownText)
        val statusText = findViewById<TextView>(R.id.statusText)
        val spinner = findViewById<View>(R.id.loadingSpinner)
        
        countdownText?.isVisible = true
        statusText?.isVisible = true
        spinner?.isVisible = false

        countdownJob = lifecycleScope.launch {
            // Eleven ticks (10 down to 0), 1000 ms apart, so onCountdownFinished runs about 11 s
            // after the start unless STATE_READY cancels the job first.
            for (i in 10 downTo 0) {
                countdownText?.text = i.toString()
                
                // Fade and scale each number in, then settle back to normal size
                countdownText?.alpha = 0f
                // Each number starts at half size and grows to 1.2x over 400 ms. UiTaskRunnable is
                // handed to withEndAction.
                countdownText?.scaleX = 0.5f
                countdownText?.scaleY = 0.5f
                
                countdownText?.animate()
                    ?.alpha(1f)
                    ?.scaleX(1.2f)
                    ?.scaleY(1.2f)
                    ?.setDuration(400)
                    ?.withEndAction(UiTaskRunnable(countdownText, 0))
                    ?.start()
                
                delay(1000)
            }
            // Set before onCountdownFinished, so any later buffering event shows the spinner.
            isCountdownFinished = true
            onCountdownFinished()
        }
    }

    private fun onCountdownFinished() {
        val overlay = findViewById<View>(R.id.statusOverlay)
        val countdownText = findViewById<View>(R.id.countdownText)
        val spinner = findViewById<View>(R.id.loadingSpinner)
        val statusText = findViewById<TextView>(R.id.statusText)

        // If the player is not ready yet, the overlay stays up and swaps the number for a spinner;
        // the STATE_READY listener hides it later.
        if (player.playbackState == Player.STATE_READY) {
            overlay?.isVisible = false
            player.playWhenReady = true
        } else {
            countdownText?.isVisible = false
            spinner?.isVisible = true
            statusText?.text = "Finalizing stream..."
        }
    }

    private fun loadMovie(tmdbId: String, imdbId: String) {
        // Drops any earlier extraction still in flight before starting a new one.
        loadingJob?.cancel()
        
        loadingJob = lifecycleScope.launch {
            // A timeout (null after 8000 ms) and a thrown exception both become an empty list, so
            // subtitles never hold up the stream search for more than 8 s.
            val subtitles = try {
                withTimeoutOrNull(8000) {
                    if (isTv) {
                        SubtitleFetcher.fetchSubtitles(imdbId, season, episode)
                    } else {
                        SubtitleFetcher.fetchSubtitles(imdbId)
                    }
                } ?: emptyList()
            } catch (e: Exception) { emptyList() }

            // TV URLs use tmdbId plus season and episode, while movie URLs use imdbId. The list
            // order is the priority order.
            val sourcesToTry = if (isTv) {
                listOf(
                    "https://vidsrc.pm/embed/tv/$tmdbId/$season/$episode",
                    "https://vidsrc.me/embed/tv/$tmdbId/$season/$episode",
                    "https://vidsrc.xyz/embed/tv/$tmdbId/$season/$episode",
                    "https://vidsrc.to/embed/tv/$tmdbId/$season/$episode"
                )
            } else {
                listOf(
                    "https://vidsrc.pm/embed/movie/$imdbId",
                    "https://vidsrc.me/embed/movie/$imdbId",
                    "https://vidsrc.xyz/embed/movie/$imdbId",
                    "https://vidsrc.to/embed/movie/$imdbId"
                )
            }

            var finalStreamUrl: String? = null
            // The hosts are tried one after another and the first non-null result wins. For
            // example, if the first returns null and the second returns a URL, the third and
            // fourth are never tried.
            for (url in sourcesToTry) {
                Log.d("FENRANIX", "Trying source: $url")
                finalStreamUrl = VideoExtractorHelper.extractStreamUrl(this@PlayerActivity, url)
                if (finalStreamUrl != null) break
            }
            
            // When all four hosts return null, the user sees a toast and the activity closes.
            if (finalStreamUrl != null) {
                playStream(finalStreamUrl, subtitles)
            } else {
                Toast.makeText(this@PlayerActivity, "Video source not found. Try another movie.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun playStream(url: String, externalSubtitles: List<MediaItem.SubtitleConfiguration>) {
        try {
            // The MIME type is picked by suffix alone. Only a URL ending exactly in ".mpd" is
            // treated as DASH; anything else, including ".mpd?x=1", is treated as HLS.
            val mimeType = if (url.endsWith(".mpd")) MimeTypes.APPLICATION_MPD else MimeTypes.APPLICATION_M3U8
            
            val mediaItem = MediaItem.Builder()
                .setUri(url.toUri())
                .setMimeType(mimeType)
                .setSubtitleConfigurations(externalSubtitles)
                .build()
                
            // Prepared with playWhenReady false, so the stream buffers behind the countdown;
            // playback starts from the listener or from onCountdownFinished.
            player.setMediaItem(mediaItem)
            player.prepare()
            player.playWhenReady = false
        } catch (e: Exception) {
            Log.e("FENRANIX", "Playback failed", e)
        }
    }

    private fun setupAdvancedControls() {
        // This runs on every STATE_READY, so the listeners are reassigned each time. The buttons
        // are looked up inside playerView's controller layout, and the index picks which action
        // PlayerClickListener takes.
        playerView.findViewById<ImageButton>(R.id.btn_quality)?.setOnClickListener(PlayerClickListener(this, 0))

        playerView.findViewById<ImageButton>(R.id.btn_subtitle)?.setOnClickListener(PlayerClickListener(this, 1))

        playerView.findViewById<ImageButton>(R.id.btn_subtitle_settings)?.setOnClickListener(PlayerClickListener(this, 2))
    }

    private fun applySubtitleStyle() {
        // Nothing happens if playerView has no subtitleView.
        playerView.subtitleView?.apply {
            // The text uses the chosen color with a black outline in bold, on a transparent
            // background and window.
            val style = CaptionStyleCompat(
                subtitleColor,
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                Color.BLACK,
                Typeface.DEFAULT_BOLD
            )
            setStyle(style)
            // A fixed sp size overrides the view's default scaling, so the chosen size holds on
            // any screen.
            setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleSizeSp)
            // Lifts the cues to 12% of the view height above the bottom edge.
            setBottomPaddingFraction(0.12f)
        }
    }

    @OptIn(UnstableApi::class)
    private fun setupPlayer() {
        // With undetermined language allowed, text tracks that have no language tag can still be
        // selected; the max video size removes any resolution cap.
        trackSelector = DefaultTrackSelector(this).apply {
            setParameters(
                buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setSelectUndeterminedTextLanguage(true)
                    .setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE)
            )
        }

        player = ExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()
            
        playerView.player = player
        // Applies the default 24sp white style as soon as the view is bound to the player.
        applySubtitleStyle()

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                val overlay = findViewById<View>(R.id.statusOverlay)
                val spinner = findViewById<View>(R.id.loadingSpinner)
                val countdownText = findViewById<View>(R.id.countdownText)
                
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        // Only show buffering if countdown is already finished
                        if (isCountdownFinished) {
                            overlay?.isVisible = true
                            spinner?.isVisible = true
                            countdownText?.isVisible = false
                        }
                    }
                    Player.STATE_READY -> {
                        // Reached after the first load and again after each rebuffer, so
                        // playWhenReady is set back to true on each return to ready.
                        setupAdvancedControls()
                        // If we are ready, finish the countdown immediately
                        countdownJob?.cancel()
                        isCountdownFinished = true
                        overlay?.isVisible = false
                        player.playWhenReady = true
                    }
                }
            }

            // Only logs the error and shows a toast; nothing here prepares the player again.
            override fun onPlayerError(error: PlaybackException) {
                Log.d("FENRANIX", "Player Error: ${error.message}")
                Toast.makeText(this@PlayerActivity, "Playback Error. Retrying...", Toast.LENGTH_SHORT).show()
            }

            override fun onTracksChanged(tracks: Tracks) {
                // Only logs when a text group appears in the track list; the selection is not
                // changed.
                val textTracks = tracks.groups.find { it.type == C.TRACK_TYPE_TEXT }
                if (textTracks != null) {
                    Log.d("FENRANIX", "Subtitles updated in track list")
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the activity is not in the foreground.
        player.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // player is always set in onCreate, so it is initialized by the time it is released here.
        player.release()
    }

    private fun hideSystemUI() {
        // Lets content draw behind the system bars; the bars are then hidden and come back only
        // briefly on a swipe.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).let { controller ->
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Display cutout mode only exists from API 28, hence the version check.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Hides the bars again on regaining focus, because dialogs or a swipe can bring them back.
        if (hasFocus) hideSystemUI()
    }

    /**
     * Runs on the IO dispatcher and returns "" when there is no signed-in user, no token, a failed
     * response or any exception. getIdToken(false) does not force a token refresh. The top-level
     * imdb_id is checked first, then external_ids.imdb_id, which the append_to_response parameter
     * asks for.
     */
    private suspend fun fetchImdbId(tmdbId: String, isTv: Boolean): String = withContext(Dispatchers.IO) {
        try {
            val currentUser = FirebaseAuth.getInstance().currentUser ?: return@withContext ""
            val idToken = currentUser.getIdToken(false).await().token ?: return@withContext ""
            val path = if (isTv) "tv" else "movie"
            val url = "https://media-api.example/tmdb?path=/$path/$tmdbId&append_to_response=external_ids"
            val request = okhttp3.Request.Builder().url(url).addHeader("Authorization", "Bearer $idToken").build()
            val response = okhttp3.OkHttpClient().newCall(request).execute()
            val body = response.body?.string()
            var imdbId = ""
            if (response.isSuccessful && body != null) {
                val json = JSONObject(body)
                imdbId = json.optString("imdb_id", "")
                if (imdbId.isEmpty() && json.has("external_ids")) {
                    imdbId = json.getJSONObject("external_ids").optString("imdb_id", "")
                }
            }
            // Closed only after the body has been read as a string.
            response.close()
            return@withContext imdbId
        } catch (e: Exception) { return@withContext "" }
    }
}
