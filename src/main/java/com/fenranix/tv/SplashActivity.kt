/*
 * Chooses the first screen at launch from the stored sign-in and the subscription status. With no
 * signed-in user it goes straight to LoginActivity; otherwise it reloads the user, asks
 * SubscriptionManager for a status and routes to SubscriptionActivity with a MESSAGE extra, or to
 * MainActivity. Each route finishes the splash, so Back cannot return to it, and any failure signs
 * out and goes to login.
 */
package com.fenranix.tv

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class SplashActivity : AppCompatActivity() {

    private fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun goToSubscription(message: String) {
        val intent = Intent(this, SubscriptionActivity::class.java)
        // The key "MESSAGE" must match the one SubscriptionActivity.onCreate reads.
        intent.putExtra("MESSAGE", message)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.layout.activity_splash)

        val auth = FirebaseAuth.getInstance()
        val currentUser = auth.currentUser

        // Checked before the coroutine, so inside it currentUser is smart-cast to non-null.
        if (currentUser == null) {
            goToLogin()
            return
        }

        lifecycleScope.launch {
            try {
                // Refresh the signed-in user's data before checking the subscription
                currentUser.reload().await()
                
                val subscriptionStatus = SubscriptionManager.checkSubscriptionStatus(this@SplashActivity)
                // EXPIRED and DEVICE_LIMIT_REACHED lead to the same screen with different
                // messages; any other status opens the main screen.
                when (subscriptionStatus) {
                    SubscriptionManager.SubscriptionStatus.EXPIRED -> goToSubscription("Your trial has expired.")
                    SubscriptionManager.SubscriptionStatus.DEVICE_LIMIT_REACHED -> goToSubscription("Device limit reached.")
                    else -> goToMain()
                }
            } catch (e: Exception) {
                // A failure in reload or in the check both end here, so an account that can no
                // longer be refreshed is signed out rather than kept locally.
                Log.w("FENRANIX_SUB", "Splash Error: ${e.message}")
                Toast.makeText(this@SplashActivity, "Session error: ${e.message}", Toast.LENGTH_LONG).show()
                auth.signOut()
                goToLogin()
            }
        }
    }
}
