// Stand-in for Firebase App Check's FirebaseAppCheck, AppCheckProviderFactory and AppCheckToken: tokens
// come from the installed provider factory.
package com.google.firebase.appcheck

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException

class FirebaseAppCheck private constructor() {
    @Volatile
    private var factory: AppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        this.factory = factory
    }

    /**
     * Ignores forceRefresh and caches nothing, unlike Firebase, which reuses an unexpired token
     * unless forced.
     */
    fun getAppCheckToken(forceRefresh: Boolean): Task<AppCheckToken> =
        factory?.getToken() ?: Tasks.forException(FirebaseException("No AppCheckProvider installed."))

    companion object {
        private val instance = FirebaseAppCheck()

        @JvmStatic
        fun getInstance(): FirebaseAppCheck = instance
    }
}

interface AppCheckProviderFactory {
    fun getToken(): Task<AppCheckToken>
}

/** No provider here ever issues one. */
abstract class AppCheckToken
