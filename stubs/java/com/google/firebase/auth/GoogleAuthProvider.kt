// Stand-in for Firebase Auth's GoogleAuthProvider, AuthCredential and AuthResult: carries a Google
// ID token to FirebaseAuth.signInWithCredential and the signed-in user back.
package com.google.firebase.auth

object GoogleAuthProvider {
    /**
     * accessToken is dropped; Firebase keeps both tokens.
     */
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class AuthCredential internal constructor(internal val idToken: String?)

class AuthResult internal constructor(val user: FirebaseUser?)
