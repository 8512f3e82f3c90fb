// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which the registry does not serve. Sign-in is a
// service that is not rebuilt here: no user is ever signed in, and every sign-in attempt fails. Only the members
// that FirebaseAuthRepository calls are present.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The constructor is private, so getInstance always returns the one lazily created instance.
 */
class FirebaseAuth private constructor() {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val listeners = mutableListOf<AuthStateListener>()

    /**
     * This is always null, so no user is ever signed in.
     */
    val currentUser: FirebaseUser? get() = null

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        // A new listener is called at once with the current state, and it is called again on every
        // signOut.
        listener.onAuthStateChanged(this)
    }

    /**
     * This always returns a failed task, and the credential is ignored.
     */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        Tasks.forException(IllegalStateException("Firebase Auth is not in this build."))

    fun signOut() {
        // Notifies every registered listener. The state they read is still no user.
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val default by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = default
    }
}

abstract class FirebaseUser {
    abstract val uid: String
    abstract val displayName: String?
    abstract val email: String?
    abstract val photoUrl: Uri?

    abstract fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult>
}

interface AuthResult {
    val user: FirebaseUser?
}

/**
 * The constructor is internal, so code outside this module gets credentials from
 * GoogleAuthProvider.getCredential.
 */
class AuthCredential internal constructor(val idToken: String?, val accessToken: String?)

class GetTokenResult(val token: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken, accessToken)
}
