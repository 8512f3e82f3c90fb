/*
 * Checks that the Discover list narrows by category and by search text, and that "Clear filters"
 * brings back all seven seeded listings. The test enters with the demo, selects the Discover tab
 * and picks the Games chip. It then adds the "Task" query so that no listing matches both filters,
 * clears them, and finally searches "Task" on its own.
 */
package yd.testswap.app.feature.discover

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class DiscoverTest : AppUiSteps() {
    /** Waits for a finished load that lists [listed] and not [filteredOut]. */
    private fun waitForList(listed: String, filteredOut: String) = waitUntil { shown(listed) && !shown(filteredOut) }

    @Test
    fun categoryAndQueryNarrowTheListAndClearFiltersBringsAllBack() {
        click("Explore demo")
        // Matching on isSelectable picks the navigation tab out of any other node whose text reads
        // Discover.
        waitUntil {
            composeRule.onAllNodes(hasText("Discover") and isSelectable()).fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNode(hasText("Discover") and isSelectable()).performClick()
        waitForText("Weather Lite")

        click("Games")
        waitForList("PixelQuest", filteredOut = "GreenTrack")

        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        // No listing matches the Games category and the "Task" query together, so TaskFlow must
        // lie outside Games.
        waitForText("No apps found")
        click("Clear filters")
        waitForText("GreenTrack")
        composeRule.onNodeWithText("Weather Lite").assertExists()
        composeRule.onNodeWithText("7 listings · every listing needs real testers").assertExists()

        // With the category cleared, the query alone keeps TaskFlow and drops GreenTrack.
        composeRule.onNode(hasSetTextAction()).performTextInput("Task")
        waitForList("TaskFlow", filteredOut = "GreenTrack")
    }
}
