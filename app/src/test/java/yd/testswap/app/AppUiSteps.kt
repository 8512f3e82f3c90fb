package yd.testswap.app

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.util.concurrent.TimeUnit
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** What the UI tests share: MainActivity with the real Hilt graph, and steps that wait for the demo data. */
@RunWith(RobolectricTestRunner::class)
abstract class AppUiSteps {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    /** The demo repository's delays run on the paused main looper, whose clock moves only when advanced. */
    protected fun waitUntil(condition: () -> Boolean) = composeRule.waitUntil(10_000) {
        // Each poll advances the paused looper 100 ms and runs what is due, so the demo delays can
        // elapse while waiting.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    /**
     * This counts matches instead of asserting, so it can be polled; no match gives false, not a
     * failure.
     */
    protected fun shown(text: String) = composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    protected fun waitForText(text: String) = waitUntil { shown(text) }

    protected fun click(text: String) {
        waitForText(text)
        // Several nodes can carry the same text; the first one found is clicked.
        composeRule.onAllNodesWithText(text)[0].performClick()
    }

    protected fun openTab(label: String) {
        // Requiring selectable as well as the text picks the tab, not other nodes with the label.
        // onNode fails if more than one matches.
        waitUntil { composeRule.onAllNodes(hasText(label) and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(hasText(label) and isSelectable()).performClick()
    }
}
