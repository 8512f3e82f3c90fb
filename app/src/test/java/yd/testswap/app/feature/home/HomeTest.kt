package yd.testswap.app.feature.home

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import yd.testswap.app.MainActivity
import yd.testswap.app.core.data.FirebaseAuthRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The demo repository's delays run on the paused main looper, whose clock moves only when advanced. */
    private fun waitUntil(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun waitForText(text: String) = waitUntil {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun demoSignInShowsHomeAndTheSessionSurvivesARestart() {
        composeRule.onNodeWithText("Explore demo").performClick()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNode(hasText("Active Swaps") and hasText("3")).assertExists()
        composeRule.onNode(hasText("Completed Swaps") and hasText("12")).assertExists()
        composeRule.onNodeWithText("Deadline approaching").assertExists()
        // Recommended: the best-rated listings of other developers, not the user's own Weather Lite.
        composeRule.onNodeWithText("TaskFlow").assertExists()
        composeRule.onNodeWithText("LearnHub").assertExists()
        composeRule.onNodeWithText("Weather Lite").assertDoesNotExist()

        composeRule.activityRule.scenario.recreate()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNodeWithText("Explore demo").assertDoesNotExist()
        // A fresh repository, as after a process restart, restores the demo user from preferences.
        assertEquals("AlexDev", FirebaseAuthRepository(composeRule.activity).currentUser.value?.displayName)
    }
}
