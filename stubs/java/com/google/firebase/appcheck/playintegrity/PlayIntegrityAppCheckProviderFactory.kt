// Stand-in for Firebase App Check's PlayIntegrityAppCheckProviderFactory: Play Integrity cannot attest
// this host, so every token request fails.
package com.google.firebase.appcheck.playintegrity

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.AppCheckToken

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    /**
     * Always fails; Firebase's factory instead creates a provider that attests through Play
     * Integrity.
     */
    override fun getToken(): Task<AppCheckToken> =
        Tasks.forException(FirebaseException("Play Integrity API is not available on this host; no App Check token."))

    companion object {
        private val instance = PlayIntegrityAppCheckProviderFactory()

        @JvmStatic
        fun getInstance(): PlayIntegrityAppCheckProviderFactory = instance
    }
}
