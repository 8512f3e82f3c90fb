/*
 * Drives the listing details screen through the whole app and checks the link preview on its own.
 * AppDetailsTest uses the click, openTab, waitForText and composeRule helpers from AppUiSteps.
 * Each of its tests enters with "Explore demo" and opens a listing from Discover before asserting
 * on seeded fields, a swap request, the owner's action or the full-screen preview.
 * WebViewScreenTest instead composes WebViewRoute and AppWebView directly in a plain
 * ComponentActivity, with no app state behind them.
 */
package yd.testswap.app.feature.details

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps

/** Demo mode through MainActivity; listings are opened from Discover. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AppDetailsTest : AppUiSteps() {
    /**
     * Waiting for the "App Details" title makes later assertions run on the details screen, not on
     * the Discover row that shows the same name.
     */
    private fun openListing(name: String) {
        click("Explore demo")
        openTab("Discover")
        click(name)
        waitForText("App Details")
    }

    @Test
    fun seededListingShowsItsFields() {
        openListing("GreenTrack")
        waitForText("GreenTech Studio")
        composeRule.onNodeWithText("Health & Fitness").assertExists()
        composeRule.onNodeWithText("24 reviews").assertExists()
        composeRule.onNodeWithText("Upload 3-5 screenshots").assertExists()
        composeRule.onNodeWithText("Testing duration: 3 - 5 days").assertExists()
        composeRule.onNodeWithText("Request Swap").assertExists()
    }

    @Test
    fun requestingASwapOpensAPendingSwapThatMySwapsLists() {
        openListing("TaskFlow")
        waitForText("Request Swap")
        // The message goes into the only editable field on the screen before the request is sent.
        composeRule.onNode(hasSetTextAction()).performTextInput("Happy to test TaskFlow this week.")
        click("Request Swap")
        waitForText("Swap Details")
        waitForText("TaskFlow")
        openTab("My Swaps")
        // The new pending swap joins the seeded active ones, so the count is one above the "Active
        // (4)" that SwapsTest sees before any request.
        waitForText("Active (5)")
        composeRule.onNodeWithText("TaskFlow").assertExists()
    }

    @Test
    fun ownListingShowsTheOwnersActionAndNoRequest() {
        // Weather Lite is the demo user's own listing, so the screen offers the owner's action in
        // place of a swap request.
        openListing("Weather Lite")
        waitForText("Share to vetting")
        composeRule.onNodeWithText("Request Swap").assertDoesNotExist()
        click("Share to vetting")
        waitForText("Manage your app listings and track ongoing swaps.")
    }

    @Test
    fun fullScreenPreviewShowsTheLinksHost() {
        openListing("TaskFlow")
        click("Open full screen")
        // The full-screen view titles itself with the host of the listing's link, not the whole
        // address.
        waitForText("play.google.com")
        composeRule.onNodeWithText("TaskFlow").assertExists()
        composeRule.onNodeWithText("App Details").assertDoesNotExist()
    }
}

@RunWith(RobolectricTestRunner::class)
class WebViewScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun httpLinkHasNoPreview() {
        // A plain http link gets the fallback text and no host title, so no frame is shown for it.
        composeRule.setContent { WebViewRoute("http://example.com/app", "Example", onBack = {}) }
        composeRule.onNodeWithText("No preview available").assertExists()
        composeRule.onNodeWithText("example.com").assertDoesNotExist()
    }

    @Test
    fun aNewLinkLoadsInTheFrame() {
        var url by mutableStateOf("https://play.google.com/store/apps/details?id=a")
        composeRule.setContent { AppWebView(url) }
        // Changing the state after the first composition must reload the existing frame with the
        // new address.
        url = "https://example.com/b"
        composeRule.waitForIdle()
        val frames = composeRule.activity.window.decorView.webViews()
        // The list comparison fails if there is more than one WebView or if the frame still holds
        // the first address.
        assertEquals(listOf("https://example.com/b"), frames.map { shadowOf(it).lastLoadedUrl })
    }

    /**
     * Walks the view tree depth first and collects every WebView, including frames nested inside
     * the views that host Compose.
     */
    private fun View.webViews(): List<WebView> = when (this) {
        is WebView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).webViews() }
        else -> emptyList()
    }
}
