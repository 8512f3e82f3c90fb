/*
 * Checks how LoginViewModel turns a failed Google sign-in into its UI state. Each case builds a
 * fresh view model over a given repository and starts the sign-in with a bare Robolectric
 * activity. It then drains the main looper so the sign-in work finishes and reads the error it
 * leaves behind. A repository built on the test application must yield a visible message, while
 * one that fails with "Sign-in canceled" must yield none.
 */
package yd.testswap.app.feature.auth

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.data.FirebaseAuthRepository

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val firebase = FirebaseAuthRepository(ApplicationProvider.getApplicationContext())

    /**
     * The assertFalse proves the sign-in has finished, so a null result means the view model chose
     * to show nothing, not that it is still loading.
     */
    private fun errorAfterGoogleSignIn(repository: AuthRepository): String? {
        val viewModel = LoginViewModel(repository)
        viewModel.signInWithGoogle(Robolectric.buildActivity(Activity::class.java).get())
        // Idling the main looper runs the queued sign-in work; without it isSigningIn could still
        // be true when the state is read.
        ShadowLooper.idleMainLooper()
        assertFalse(viewModel.uiState.value.isSigningIn)
        return viewModel.uiState.value.error
    }

    @Test
    fun failedGoogleSignInShowsItsMessageAndADismissedPickerShowsNothing() {
        assertEquals("Google Sign-In is not configured for this build.", errorAfterGoogleSignIn(firebase))
        // The repository reports a dismissed account picker as a failure with this message.
        val dismissed = object : AuthRepository by firebase {
            // Delegating to firebase keeps every other member of the repository as it is, so only
            // the Google sign-in outcome changes between the two cases.
            override suspend fun signInWithGoogle(activity: Activity) = Result.failure<Unit>(Exception("Sign-in canceled"))
        }
        assertNull(errorAfterGoogleSignIn(dismissed))
    }
}
