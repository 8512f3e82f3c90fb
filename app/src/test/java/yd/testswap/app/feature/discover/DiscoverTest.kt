package yd.testswap.app.feature.discover

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import yd.testswap.app.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DiscoverTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The demo repository's delays run on the paused main looper, whose clock moves only when advanced. */
    private fun waitUntil(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    private fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = waitUntil { shown(text) }

    /** Waits for a finished load that lists [listed] and not [filteredOut]. */
    private fun waitForList(listed: String, filteredOut: String) = waitUntil { shown(listed) && !shown(filteredOut) }

    private fun click(text: String) {
        waitForText(text)
        composeRule.onAllNodesWithText(text)[0].performClick()
    }

    @Test
    fun categoryAndQueryNarrowTheListAndClearFiltersBringsAllBack() {
        click("Explore demo")
        waitUntil {
            composeRule.onAllNodes(hasText("Discover") and isSelectable()).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNode(hasText("Discover") and isSelectable()).performClick()
        waitForText("Weather Lite")

        click("Games")
        waitForList("PixelQuest", filteredOut = "GreenTrack")

        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        waitForText("No apps found")
        click("Clear filters")
        waitForText("GreenTrack")
        composeRule.onNodeWithText("Weather Lite").assertExists()
        composeRule.onNodeWithText("7 listings · every listing needs real testers").assertExists()

        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        waitForList("TaskFlow", filteredOut = "GreenTrack")
    }
}
