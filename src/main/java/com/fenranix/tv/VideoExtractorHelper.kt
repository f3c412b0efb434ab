/*
 * Loads a page in a hidden WebView and resolves with the first requested URL that looks like a
 * playlist or manifest, or null on timeout or error. extractStreamUrl posts startExtraction to the
 * main looper and awaits a CompletableDeferred shared with the WebViewClient. The client completes
 * it from shouldInterceptRequest and answers ad-host requests with empty bodies. Once registered,
 * the completion handler stops, detaches and destroys the WebView on the main thread.
 */
package com.fenranix.tv

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

object VideoExtractorHelper {
    private const val TAG = "FENRANIX"

    /**
     * These are matched against lowercased request URLs; for example, .../hls/seg?id=3 matches
     * /hls/.
     */
    private val STREAM_PATTERNS = listOf(
        ".m3u8", ".m3u", "playlist", "master", "manifest", ".mpd", "index.m3u8", "/hls/", "/v/stream"
    )

    /**
     * A request whose lowercased URL contains any of these substrings gets an empty text/plain
     * response instead of loading.
     */
    private val AD_HOSTS = listOf(
        "doubleclick.net", "google-analytics.com", "googlesyndication.com",
        "popads.net", "propellerads.com", "exoclick.com", "a.bestcontentfood.top",
        "onclickpredictiv.com", "doodstream.com/ads", "me.lol", "histats.com"
    )

    @JvmStatic
    fun clickPlayButton(view: WebView) {
        // A WebView not attached to a window has no token, so nothing is clicked.
        if (view.windowToken == null) return
        // Clicks the first button, .play element or Video.js big play button, if one exists.
        view.evaluateJavascript("(function() { var b = document.querySelector('button') || document.querySelector('.play') || document.querySelector('.vjs-big-play-button'); if(b) b.click(); })();", null)
    }

    suspend fun extractStreamUrl(context: Context, url: String, timeoutMs: Long = 20000L): String? {
        Log.d(TAG, "Extraction Trace: START: $url")

        val deferred = CompletableDeferred<String?>()
        val mainHandler = Handler(Looper.getMainLooper())

        // WebView must be built and used on the main thread, so setup is posted rather than run on
        // the caller's thread.
        mainHandler.post {
            startExtraction(context, url, deferred, mainHandler)
        }

        // The finally block also runs on timeout or cancellation, completing with null so cleanup
        // fires and a late match is ignored.
        try {
            return withTimeoutOrNull(timeoutMs) {
                deferred.await()
            }
        } finally {
            // Completing the deferred also releases the WebView
            if (!deferred.isCompleted) deferred.complete(null)
        }
    }

    private fun startExtraction(
        context: Context,
        url: String,
        deferred: CompletableDeferred<String?>,
        mainHandler: Handler
    ) {
        try {
            val webView = WebView(context)
            webView.settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                setMediaPlaybackRequiresUserGesture(false)
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                userAgentString = "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36"
            }
            
            if (context is Activity) {
                val root = context.findViewById<ViewGroup>(android.R.id.content)
                // The WebView is attached at 1x1 and fully transparent so the page runs unseen;
                // with a non-Activity context it stays detached, and clickPlayButton returns early
                // for it.
                webView.layoutParams = ViewGroup.LayoutParams(1, 1)
                webView.alpha = 0f
                webView.visibility = View.INVISIBLE
                root.addView(webView)
            }

            webView.webViewClient = object : WebViewClient() {
                override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                    val reqUrl = request.url.toString()
                    val lowerUrl = reqUrl.lowercase()

                    if (AD_HOSTS.any { lowerUrl.contains(it) }) {
                        return WebResourceResponse("text/plain", "utf-8", "".toByteArray().inputStream())
                    }
                    
                    // Requests containing .php, .json or api/ pass through unmatched unless they
                    // contain .m3u8, so /api/manifest is not taken as the stream.
                    val isDoc = lowerUrl.contains(".php") || lowerUrl.contains(".json") || lowerUrl.contains("api/")
                    if (isDoc && !lowerUrl.contains(".m3u8")) return super.shouldInterceptRequest(view, request)

                    // Analytics and favicon URLs are skipped even if they contain a pattern such
                    // as master.
                    if (STREAM_PATTERNS.any { lowerUrl.contains(it) } && !lowerUrl.contains("analytics") && !lowerUrl.contains("favicon")) {
                        // Only the first match is kept; later matches still load but are not
                        // recorded.
                        if (!deferred.isCompleted) {
                            Log.d(TAG, "Extraction Trace: ✅ Stream Found")
                            deferred.complete(reqUrl)
                        }
                    }
                    return super.shouldInterceptRequest(view, request)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.postDelayed(UiTaskRunnable(view, 2), 500)
                }
            }

            // If a match arrives before the handler below is registered, invokeOnCompletion runs
            // the handler at once.
            webView.loadUrl(url)

            // Clean up WebView when deferred completes
            deferred.invokeOnCompletion {
                // This is posted because completion can come from the request thread or the
                // awaiting coroutine.
                mainHandler.post {
                    webView.stopLoading()
                    if (context is Activity) {
                        val root = context.findViewById<ViewGroup>(android.R.id.content)
                        root.removeView(webView)
                    }
                    webView.destroy()
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Extraction Trace: Error", e)
            // A setup failure resolves the caller with null instead of waiting for the timeout.
            if (!deferred.isCompleted) deferred.complete(null)
        }
    }
}
