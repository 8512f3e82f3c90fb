/*
 * Checks that a fresh launch with no signed-in user opens on the login screen, recognised by its
 * two sign-in buttons.
 */
package yd.testswap.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchWithoutUserShowsLogin() {
        // assertExists needs the node in the semantics tree, not visible on screen.
        composeRule.onNodeWithText("Continue with Google").assertExists()
        composeRule.onNodeWithText("Explore demo").assertExists()
    }
}
