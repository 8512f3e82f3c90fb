package yd.testswap.app.core.data

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow
import yd.testswap.app.core.model.TestSwapUser

/**
 * When currentUser.value is null, the demo repository uses its seeded user and id instead.
 */
interface AuthRepository {
    val currentUser: StateFlow<TestSwapUser?>
    val isFirebaseConfigured: Boolean

    fun isDemoSession(): Boolean
    suspend fun signInWithGoogle(activity: Activity): Result<Unit>
    suspend fun signInAsDemo(): Result<Unit>
    suspend fun signOut()
    suspend fun idToken(): String?
    suspend fun reloadProfile(profile: TestSwapUser?)
}
