/*
 * Shows a listing's link in an embedded WebView inside a Compose column, with a host row, a thin
 * loading bar and an error fallback. The link is normalized once per url, and a null result shows
 * an empty state instead of any WebView. The WebView client keeps allowed navigations in-app and
 * hands every other one to openExternally, which only starts a browser for http and https links.
 * Page callbacks write the progress and loadFailed state, which drive the loading bar and the
 * switch to the error state, whose Retry brings back a fresh WebView.
 */
package yd.testswap.app.feature.details

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import java.util.Locale

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.OutlineActionButton
import yd.testswap.app.core.web.SafeWebUrl

/**
 * Hardened WebView for previewing a listing's link.
 *
 * Security posture:
 *  - JavaScript ON, but file/content access, multiple windows and automatic window
 *    opening are turned OFF.
 *  - In-app navigation goes through [SafeWebUrl.canNavigate]; anything off-allowlist is
 *    handed to the system browser (http/https only), never loaded here.
 *  - Downloads are ignored.
 *  - No `addJavascriptInterface` bridge.
 */
@Composable
fun AppWebView(
    url: String,
    modifier: Modifier = Modifier,
    fillHeight: Boolean = false,
) {
    // Recomputed only when url changes; a null result means there is nothing to show and leads to
    // the empty state below.
    val target = remember(url) { SafeWebUrl.normalize(url) }
    // Starts at 0, which is outside the indicator's shown range, so no bar appears before the
    // first page start.
    var progress by remember { mutableStateOf(0f) }
    // Set only by main-frame errors; while true, the WebView is replaced by the error state.
    var loadFailed by remember { mutableStateOf(false) }
    // Holds the live WebView so Retry and onRelease can reach it; null when none is shown.
    var webView by remember { mutableStateOf<WebView?>(null) }
    val context = LocalContext.current

    // The states above are remembered before this check, so the call order stays the same when the
    // link flips between valid and invalid.
    if (target == null) {
        EmptyState(
            title = "No preview available",
            message = "This listing has no valid https link to display.",
            modifier = modifier,
            icon = TestSwapIcons.link,
        )
        return
    }

    // With fillHeight the frame takes the column's leftover height through weight; otherwise it is
    // a fixed 300 dp tall.
    Column(modifier = modifier.fillMaxWidth()) {
        // Address bar -------------------------------------------------------------
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 2.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                TestSwapIcons.web,
                null,
                modifier = Modifier.size(14.dp),
                tint = TestSwapColors.faint,
            )
            Spacer(Modifier.width(6.dp))
            // Weighted to take the remaining width, so the button stays at the row's end however
            // long the host is.
            Text(
                text = target.host,
                style = MaterialTheme.typography.labelSmall,
                color = TestSwapColors.muted,
                modifier = Modifier.weight(1f),
            )
            // Opens the normalized link, not the raw url, and goes through the same scheme check
            // as rejected in-app navigations.
            OutlineActionButton("Open in browser") { openExternally(context, target.toString()) }
        }

        // Frame -------------------------------------------------------------------
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (fillHeight) Modifier.weight(1f) else Modifier.height(300.dp))
                .clip(RoundedCornerShape(14.dp))
                .background(TestSwapColors.surface),
        ) {
            // Clearing loadFailed in onRetry recomposes into the keyed AndroidView branch, whose
            // factory builds a WebView that loads the link again.
            if (loadFailed) {
                ErrorState(
                    message = "This page could not be loaded inside TestSwap.",
                    modifier = Modifier.align(Alignment.Center),
                    onRetry = { loadFailed = false; webView?.reload() },
                )
            } else key(target) {
                // Keyed on the link, so a new link gets a new WebView that loads it and checks
                // navigation against its host.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        WebView(ctx).apply {
                            settings.applyHardenedDefaults()
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest,
                                ): Boolean {
                                    val dest = request.url
                                    // okhttp returns null for anything that is not an http or
                                    // https URL, and null counts as not allowed; for example an
                                    // intent: or mailto: link goes to openExternally, whose scheme
                                    // check then drops it.
                                    val parsed = dest.toString().toHttpUrlOrNull()
                                    // Compared against the host of the normalized link captured
                                    // when this WebView was created; SafeWebUrl.canNavigate holds
                                    // the rule.
                                    val allowed = parsed != null &&
                                        SafeWebUrl.canNavigate(parsed, target.host)
                                    return if (allowed) {
                                        false // load in-app
                                    } else {
                                        openExternally(ctx, dest)
                                        true // stop in-app load
                                    }
                                }

                                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                                    // 0.05 is the indicator's lower bound, so the bar shows as
                                    // soon as a page starts, with a small filled sliver.
                                    progress = 0.05f
                                }

                                override fun onPageFinished(view: WebView?, url: String?) {
                                    // 1 is above the 0.99 upper bound, so a finished page hides
                                    // the bar.
                                    progress = 1f
                                }

                                override fun onReceivedError(
                                    view: WebView,
                                    request: WebResourceRequest,
                                    error: WebResourceError,
                                ) {
                                    // Failing images, scripts or other subresources are ignored;
                                    // only a failed main document swaps the page for the error
                                    // state.
                                    if (request.isForMainFrame) loadFailed = true
                                }
                            }
                            // Downloads are ignored.
                            setDownloadListener { _, _, _, _, _ -> }
                            // Loads the normalized target, the same one whose host the address row
                            // shows.
                            loadUrl(target.toString())
                            // The created WebView is kept while it shows; after an error it is
                            // released, and Retry's new WebView loads the link again.
                            webView = this
                        }
                    },
                    update = { webView = it },
                    // Leaving the composition, or giving way to the error state, stops the page.
                    onRelease = { if (webView === it) webView = null; it.destroy() },
                )
            }

            // Before any load progress is 0 and after a finish it is 1, both outside 0.05..0.99,
            // so the bar is visible only between onPageStarted and onPageFinished.
            if (progress in 0.05f..0.99f) {
                LinearProgressIndicator(
                    progress = { progress },
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .fillMaxWidth()
                        .height(2.dp),
                    color = TestSwapColors.blue,
                    trackColor = TestSwapColors.blueSoft,
                    drawStopIndicator = {},
                )
            }
        }

        Spacer(Modifier.height(4.dp))
        Text(
            text = "Navigation is limited to this app's link and trusted Google domains.",
            style = MaterialTheme.typography.labelSmall,
            color = TestSwapColors.faint,
        )
    }
}

/**
 * Called in the factory before the first loadUrl, so the first page already runs with these
 * settings.
 */
private fun WebSettings.applyHardenedDefaults() {
    javaScriptEnabled = true
    domStorageEnabled = true
    allowFileAccess = false
    allowContentAccess = false
    setSupportMultipleWindows(false)
    javaScriptCanOpenWindowsAutomatically = false
    // An https page here cannot pull in http subresources; the WebView blocks them instead of
    // loading them.
    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    cacheMode = WebSettings.LOAD_DEFAULT
    builtInZoomControls = false
    displayZoomControls = false
    // Append the app tag to the default user agent.
    userAgentString = "$userAgentString TestSwap/1.0"
}

private fun openExternally(context: Context, target: Uri) {
    // Lowercased with Locale.ROOT so that "HTTPS" matches and locale rules cannot change the
    // letters; a Uri with no scheme gives null and is rejected.
    val scheme = target.scheme?.lowercase(Locale.ROOT)
    if (scheme != "http" && scheme != "https") return
    // NEW_TASK lets startActivity work even when the given context is not an Activity.
    val intent = Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        // If no installed app handles the link, the exception is caught and the tap does nothing.
        context.startActivity(intent)
    } catch (_: ActivityNotFoundException) {
        // No handler available; nothing to do.
    }
}

/**
 * String form for callers holding a string; Uri.parse does not validate, so an odd string is left
 * to the scheme check above.
 */
private fun openExternally(context: Context, url: String) = openExternally(context, Uri.parse(url))
