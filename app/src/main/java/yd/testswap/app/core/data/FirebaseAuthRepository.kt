/*
 * Keeps the signed-in user in a StateFlow, backed either by Firebase Authentication using a Google
 * ID token from Credential Manager or by a local demo profile flagged in SharedPreferences. The
 * init block seeds the flow from Firebase's current user, subscribes to auth state changes, and
 * falls back to the demo profile when the stored flag is set. Sign-in, demo sign-in and sign-out
 * each write the demo flag before updating the flow, so the flag and the emitted user stay in step
 * across restarts. Demo users are recognized by their id prefix, which also blocks token fetching.
 */
package yd.testswap.app.core.data

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import yd.testswap.app.core.model.TestSwapUser

@Singleton
class FirebaseAuthRepository @Inject constructor(
    private val context: Context
) : AuthRepository {

    /**
     * The demo flag lives here so a demo session survives process restarts; Firebase keeps its own
     * session separately.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences("testswap_session", Context.MODE_PRIVATE)
    private val _currentUser = MutableStateFlow<TestSwapUser?>(null)

    override val currentUser: StateFlow<TestSwapUser?> = _currentUser.asStateFlow()

    /**
     * True only when all three build constants are non-blank; signInWithGoogle refuses to start
     * otherwise.
     */
    override val isFirebaseConfigured: Boolean =
        FIREBASE_WEB_CLIENT_ID.isNotBlank() &&
            FIREBASE_PROJECT_ID.isNotBlank() &&
            FIREBASE_APPLICATION_ID.isNotBlank()

    /**
     * Only demo profiles carry DEMO_PREFIX in their id, so an id such as "demo:x" makes this true
     * and a Firebase uid does not.
     */
    override fun isDemoSession(): Boolean =
        _currentUser.value?.id?.startsWith(DEMO_PREFIX) == true

    /**
     * Returns null when no FirebaseApp has been initialized, so FirebaseAuth.getInstance is never
     * reached in that state; every caller treats null as Firebase being unavailable.
     */
    private fun getAuth(): FirebaseAuth? {
        val apps = FirebaseApp.getApps(context)
        if (apps.isEmpty()) return null
        return FirebaseAuth.getInstance()
    }

    init {
        val auth = getAuth()
        if (auth != null) {
            // Seeding before the listener is attached means collectors see a restored Firebase
            // session at once.
            auth.currentUser?.let { _currentUser.value = it.toDomain() }
            auth.addAuthStateListener { firebaseAuth ->
                val user = firebaseAuth.currentUser
                when {
                    user != null -> _currentUser.value = user.toDomain()
                    // Without this branch, a null Firebase user would wipe an active demo profile
                    // whenever the listener fires.
                    isDemoSession() -> Unit // keep local demo profile
                    else -> _currentUser.value = null
                }
            }
        }
        // This runs after the Firebase block, so a restored Firebase user takes precedence over a
        // stored demo flag.
        if (_currentUser.value == null && prefs.getBoolean(KEY_DEMO_SESSION, false)) {
            _currentUser.value = demoUser()
        }
    }

    override suspend fun signInWithGoogle(activity: Activity): Result<Unit> {
        if (!isFirebaseConfigured) {
            return Result.failure(IllegalStateException("Google Sign-In is not configured for this build."))
        }
        return try {
            val credentialManager = CredentialManager.create(activity)
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(FIREBASE_WEB_CLIENT_ID)
                .setAutoSelectEnabled(false)
                .build()

            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()

            // Shows the account picker; if the user dismisses it, the call throws
            // GetCredentialCancellationException, which is handled below.
            val result = credentialManager.getCredential(activity, request)
            val credential = result.credential
            // Only a Google ID token credential can be exchanged for a Firebase credential, so any
            // other credential type is rejected before the exchange.
            if (credential !is CustomCredential ||
                credential.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
            ) {
                return Result.failure(IllegalStateException("Unsupported credential type."))
            }

            val googleIdToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
            val firebaseCredential = GoogleAuthProvider.getCredential(googleIdToken, null)
            val auth = getAuth()
                ?: return Result.failure(IllegalStateException("Firebase is unavailable."))
            val authResult = auth.signInWithCredential(firebaseCredential).await()
            val user = authResult.user
                ?: return Result.failure(IllegalStateException("Sign-in did not return a user."))
            // Clearing the flag makes a later restart restore the Firebase user instead of the
            // demo profile.
            prefs.edit().putBoolean(KEY_DEMO_SESSION, false).apply()
            _currentUser.value = user.toDomain()
            Result.success(Unit)
        } catch (e: GetCredentialCancellationException) {
            // Dismissal is mapped to a private exception with a fixed message and is not logged.
            Result.failure(CancellationSignal())
        } catch (e: GetCredentialException) {
            Log.w(TAG, "Google sign-in failed", e)
            Result.failure(IllegalStateException(e.message ?: "Google Sign-In failed."))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Google sign-in failed", e)
            Result.failure(e)
        }
    }

    /** Local demo session that works without Firebase or Google Play services. */
    override suspend fun signInAsDemo(): Result<Unit> {
        // Touches neither Firebase nor Credential Manager; setting the flag lets init restore this
        // profile after a restart.
        prefs.edit().putBoolean(KEY_DEMO_SESSION, true).apply()
        _currentUser.value = demoUser()
        return Result.success(Unit)
    }

    override suspend fun signOut() {
        prefs.edit().putBoolean(KEY_DEMO_SESSION, false).apply()
        // runCatching keeps a Firebase sign-out error from stopping the local reset that follows.
        runCatching { getAuth()?.signOut() }
        _currentUser.value = null
    }

    /**
     * Returns null for demo sessions, when Firebase is missing, when no user is signed in, or when
     * the token request fails; passing false means no forced refresh, so a cached token may come
     * back.
     */
    override suspend fun idToken(): String? {
        if (isDemoSession()) return null
        val auth = getAuth() ?: return null
        val user = auth.currentUser ?: return null
        return suspendCancellableCoroutine { cont ->
            user.getIdToken(false)
                .addOnSuccessListener { cont.resume(it.token) }
                .addOnFailureListener { cont.resume(null) }
        }
    }

    /**
     * A null profile leaves the current user unchanged; otherwise the given profile replaces the
     * emitted user in memory only.
     */
    override suspend fun reloadProfile(profile: TestSwapUser?) {
        if (profile == null) return
        if (isDemoSession()) {
            _currentUser.value = profile
            return
        }
        // Local-only profile update.
        _currentUser.value = profile
    }

    /**
     * Missing Firebase fields fall back to a default name and an empty email; isVerified is always
     * false here, unlike the demo profile.
     */
    private fun FirebaseUser.toDomain() =
        TestSwapUser(
            id = uid,
            displayName = displayName ?: "TestSwap Developer",
            email = email ?: "",
            avatarUrl = photoUrl?.toString(),
            isVerified = false
        )

    /**
     * The id is built from DEMO_PREFIX, which is what lets isDemoSession recognize this profile.
     */
    private fun demoUser() = TestSwapUser(
        id = "${DEMO_PREFIX}alex",
        displayName = "AlexDev",
        email = "alex@testswap.example",
        avatarUrl = null,
        rating = 4.7,
        reviewCount = 18,
        completedSwaps = 12,
        activeSwaps = 3,
        completionRate = 92,
        isVerified = true,
        joinedGoogleGroup = true
    )

    private class CancellationSignal : Exception("Sign-in canceled")

    companion object {
        private const val KEY_DEMO_SESSION = "demo_session"
        private const val TAG = "TestSwapAuth"
        private const val FIREBASE_WEB_CLIENT_ID = ""
        private const val FIREBASE_PROJECT_ID = ""
        private const val FIREBASE_APPLICATION_ID = ""
        // Unlike the other constants, this one is public; it is the marker that isDemoSession
        // checks for.
        const val DEMO_PREFIX = "demo:"

        fun hasFirebaseConfig(): Boolean = FIREBASE_PROJECT_ID.isNotBlank()
    }
}
