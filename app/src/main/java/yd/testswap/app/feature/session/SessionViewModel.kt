/*
 * Passes the auth repository's current user on to session screens.
 */
package yd.testswap.app.feature.session

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import yd.testswap.app.core.data.AuthRepository

@HiltViewModel
class SessionViewModel @Inject constructor(
    authRepository: AuthRepository,
) : ViewModel() {
    /**
     * This is read once, when the view model is built.
     */
    val user = authRepository.currentUser
}
