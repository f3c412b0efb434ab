/*
 * Starts Firebase when the app process is created, then installs the Play Integrity provider for
 * App Check and requests a token. The order matters: the FirebaseApp must exist before the App
 * Check instance is fetched, and the provider must be installed before a token is requested. Both
 * outcomes are only logged.
 */
package com.fenranix.tv

import android.app.Application
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.AppCheckToken
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

class FenranixApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        
        // Setup App Check with Play Integrity
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )

        // Request a token and log the outcome
        firebaseAppCheck.getAppCheckToken(false)
            .addOnSuccessListener { token ->
                onAppCheckTokenObtained(token)
            }
            .addOnFailureListener { e ->
                onAppCheckFailed(e)
            }
    }

    private fun onAppCheckTokenObtained(token: AppCheckToken) {
        Log.d("FENRANIX_APPCHECK", "App Check Token obtained successfully")
    }

    private fun onAppCheckFailed(e: Exception) {
        Log.w("FENRANIX_APPCHECK", "App Check Failed: ${e.message}")
    }
}
