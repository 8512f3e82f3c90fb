/*
 * Covers the home screen and how a session survives. The first test signs in with the demo and
 * checks the greeting, the swap counts, the deadline card and the recommended listings. It then
 * recreates the activity and builds new FirebaseAuthRepository instances, with and without an
 * initialized FirebaseApp, each of which must restore the demo user. The second test builds
 * HomeViewModel over a remote repository whose token provider returns null. It checks that the
 * failed refresh becomes an error message, while uncaught exceptions on the current thread are
 * collected rather than thrown.
 */
package yd.testswap.app.feature.home

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import yd.testswap.app.AppUiSteps
import yd.testswap.app.core.data.FirebaseAuthRepository
import yd.testswap.app.core.data.RemoteTestSwapRepository
import yd.testswap.app.core.data.network.TestSwapApi

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeTest : AppUiSteps() {
    @Test
    fun demoSignInShowsHomeAndTheSessionSurvivesARestart() {
        composeRule.onNodeWithText("Explore demo").performClick()
        waitForText("Hello, AlexDev! 👋")
        // The stat card's label and its count are matched on one merged node, so each count is
        // tied to the right card.
        composeRule.onNode(hasText("Active Swaps") and hasText("3")).assertExists()
        composeRule.onNode(hasText("Completed Swaps") and hasText("12")).assertExists()
        composeRule.onNodeWithText("Deadline approaching").assertExists()
        // Recommended: the best-rated listings of other developers, not the user's own Weather Lite.
        composeRule.onNodeWithText("TaskFlow").assertExists()
        composeRule.onNodeWithText("LearnHub").assertExists()
        composeRule.onNodeWithText("Weather Lite").assertDoesNotExist()

        // Recreating the activity rebuilds the whole UI; the session must come back without
        // passing through the login screen again.
        composeRule.activityRule.scenario.recreate()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNodeWithText("Explore demo").assertDoesNotExist()
        // A fresh repository, as after a process restart, restores the demo user from preferences.
        assertEquals("AlexDev", FirebaseAuthRepository(composeRule.activity).currentUser.value?.displayName)
        // So does a build with an initialized Firebase app.
        val firebase = FirebaseApp.initializeApp(composeRule.activity, FirebaseOptions.Builder().setApplicationId("1:1:android:1").build())
        assertEquals("AlexDev", FirebaseAuthRepository(composeRule.activity).currentUser.value?.displayName)
        // Deleting the app keeps later code in the same test process from finding an initialized
        // default FirebaseApp.
        firebase.delete()
    }

    @Test
    fun aFailedRefreshShowsItsErrorWithoutCrashing() {
        // An exception that escapes the view model's scope would crash the app.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        // The previous handler is saved so it can be put back once the refresh has run.
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, error -> crashes += error }
        // Without a token every request fails.
        val offline = RemoteTestSwapRepository(TestSwapApi("http://localhost/", { null }), "http://localhost/")
        val viewModel = HomeViewModel(offline, FirebaseAuthRepository(composeRule.activity))
        viewModel.refresh()
        // The refresh runs on the main looper, so it must be drained while the collecting handler
        // is still installed.
        ShadowLooper.idleMainLooper()
        thread.uncaughtExceptionHandler = handler
        // A request that fails for lack of a token is reported as an expired session.
        assertEquals("Your session expired. Please sign in again.", viewModel.uiState.value.error)
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
