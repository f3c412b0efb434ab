// Stand-in for Firebase Auth's FirebaseUser and GetTokenResult: an account of the in-memory
// FirebaseAuth that mints unsigned ID tokens.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.Base64
import org.json.JSONObject

class FirebaseUser internal constructor(val uid: String, val email: String?, displayName: String?) {
    var displayName: String? = displayName
        internal set

    private var token: String? = null
    private var expiresAt = 0L

    /** Fails once the account no longer exists. */
    fun reload(): Task<Void> =
        if (FirebaseAuth.getInstance().exists(uid)) Tasks.forResult(null)
        else Tasks.forException(FirebaseException("There is no user record corresponding to this identifier. The user may have been deleted."))

    /**
     * Token: base64url({"alg":"none","typ":"JWT"}) + "." + base64url(payload) + "." with no padding
     * and no signature; reused for up to an hour unless [forceRefresh].
     */
    @Synchronized
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        val now = System.currentTimeMillis() / 1000
        if (forceRefresh || token == null || now >= expiresAt - 60) {
            // Unlike Firebase's tokens, these carry no aud claim and a made-up issuer.
            val payload = JSONObject()
                .put("iss", "stub-auth").put("sub", uid).put("user_id", uid).put("email", email)
                .put("name", displayName).put("iat", now).put("exp", now + 3600)
            val encoder = Base64.getUrlEncoder().withoutPadding()
            fun part(json: String) = encoder.encodeToString(json.toByteArray())
            token = part("""{"alg":"none","typ":"JWT"}""") + "." + part(payload.toString()) + "."
            expiresAt = now + 3600
        }
        return Tasks.forResult(GetTokenResult(token))
    }
}

class GetTokenResult internal constructor(val token: String?)
