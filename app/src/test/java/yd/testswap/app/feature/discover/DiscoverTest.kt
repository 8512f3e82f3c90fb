package yd.testswap.app.feature.discover

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.MainActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DiscoverTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String, present: Boolean = true) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    private fun click(text: String) {
        waitForText(text)
        composeRule.onAllNodesWithText(text)[0].performClick()
    }

    @Test
    fun categoryAndQueryNarrowTheListAndClearFiltersBringsAllBack() {
        click("Explore demo")
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasText("Discover") and isSelectable()).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNode(hasText("Discover") and isSelectable()).performClick()
        waitForText("Weather Lite")

        click("Games")
        waitForText("GreenTrack", present = false)
        composeRule.onNodeWithText("PixelQuest").assertExists()

        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        waitForText("No apps found")
        click("Clear filters")
        waitForText("GreenTrack")
        composeRule.onNodeWithText("Weather Lite").assertExists()
        composeRule.onNodeWithText("7 listings · every listing needs real testers").assertExists()

        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        waitForText("GreenTrack", present = false)
        composeRule.onNodeWithText("TaskFlow").assertExists()
    }
}
