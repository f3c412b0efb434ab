// Stand-in for Firebase Auth's FirebaseAuth: an in-memory account list with e-mail/password sign-up
// and Google sign-in that reads the Google ID token's payload.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.Base64
import org.json.JSONObject

class FirebaseAuth private constructor() {
    /** Accounts by lower-case e-mail. */
    private val users = LinkedHashMap<String, FirebaseUser>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signOut() {
        currentUser = null
    }

    @Synchronized
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val key = email.trim().lowercase()
        val at = key.indexOf('@')
        val error = when {
            at < 1 || at == key.lastIndex -> "The email address is badly formatted."
            password.length < 6 -> "The given password is invalid. [ Password should be at least 6 characters ]"
            key in users -> "The email address is already in use by another account."
            else -> return signIn(newUser(key, null))
        }
        // Fails with a plain FirebaseException, where Firebase uses subclasses such as
        // FirebaseAuthUserCollisionException.
        return Tasks.forException(FirebaseException(error))
    }

    /** Signs in the account with the Google token's e-mail, creating it on first use. */
    @Synchronized
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // Reads the token's payload without checking its signature, issuer or expiry, unlike
        // Firebase, which verifies the Google ID token.
        val payload = try {
            JSONObject(String(Base64.getUrlDecoder().decode(credential.idToken!!.split('.')[1])))
        } catch (e: Exception) {
            null
        }
        val key = payload?.optString("email")?.trim()?.lowercase()
        if (key.isNullOrEmpty()) {
            return Tasks.forException(FirebaseException("The supplied auth credential is malformed or has expired."))
        }
        val name = payload.optString("name").ifEmpty { null }
        return signIn(users[key]?.apply { if (displayName == null) displayName = name } ?: newUser(key, name))
    }

    internal fun exists(uid: String) = synchronized(this) { users.values.any { it.uid == uid } }

    private fun newUser(email: String, name: String?): FirebaseUser {
        val uid = (1..28).map { ID_CHARS.random() }.joinToString("")
        return FirebaseUser(uid, email, name).also { users[email] = it }
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
