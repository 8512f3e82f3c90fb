/*
 * Marks the signed-in demo user as suspended and checks the suspension screen. The test takes the
 * app's own AuthRepository, by reflection, from the LoginViewModel the activity holds, so the
 * change lands on the instance the UI observes. It then checks that the appeal form rejects a
 * short explanation and accepts a longer one. Log out must return to the login screen.
 */
package yd.testswap.app.feature.suspended

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.feature.auth.LoginViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SuspendedTest : AppUiSteps() {
    /** The app's AuthRepository singleton, as the login screen's view model holds it. */
    private fun authRepository(): AuthRepository {
        // Given the activity as owner, ViewModelProvider returns the LoginViewModel already stored
        // for it rather than a new one.
        val login = ViewModelProvider(composeRule.activity)[LoginViewModel::class.java]
        // The private field is looked up by its name, so renaming the view model's property breaks
        // this helper.
        val field = LoginViewModel::class.java.getDeclaredField("authRepository").apply { isAccessible = true }
        return field.get(login) as AuthRepository
    }

    @Test
    fun suspendedProfileShowsAppealFormAndLogOutReturnsToLogin() {
        composeRule.onNodeWithText("Explore demo").performClick()
        waitForText("Hello, AlexDev! 👋")
        val auth = authRepository()
        // runBlocking waits until the profile is reloaded with the suspended flag before the UI is
        // checked.
        runBlocking { auth.reloadProfile(auth.currentUser.value!!.copy(isSuspended = true)) }
        waitForText("Account Suspended")

        waitForText("Submit appeal")
        // "Please review" has 13 characters, below the 20 the form requires.
        composeRule.onNode(hasSetTextAction()).performTextInput("Please review")
        composeRule.onNodeWithText("Submit appeal").performClick()
        waitForText("Explain the situation in at least 20 characters.")
        // Replacing the text, not appending to it, leaves only the longer explanation in the
        // field.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("I was in hospital and could not upload my evidence.")
        composeRule.onNodeWithText("Submit appeal").performClick()
        waitForText("Appeal submitted")
        // A successful submission also clears the earlier length error.
        composeRule.onNodeWithText("Explain the situation in at least 20 characters.").assertDoesNotExist()

        composeRule.onNodeWithText("Log out").performClick()
        waitForText("Explore demo")
    }
}
