/*
 * Checks where SplashActivity sends the user. With nobody signed in it opens LoginActivity, and
 * during a fresh trial it opens MainActivity. When the trial has ended or the device belongs to
 * another account, it opens SubscriptionActivity with a MESSAGE extra. When the profile can't be
 * read, it signs out and opens LoginActivity. Every route finishes the splash, and assertRoute
 * builds a new splash each time and waits for the intent it starts.
 */
package com.fenranix.tv

import android.content.Intent
import com.google.firebase.Timestamp
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SplashActivityTest : AppTestBase() {

    @Test
    fun withNoUserOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        assertEquals(LoginActivity::class.java.name, nextStarted(splash)?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun signedInUserIsRoutedBySubscriptionStatus() {
        val user = signUp("splash-route@mail.example")
        assertRoute(MainActivity::class.java)

        val profile = db.collection("users").document(user.uid)
        val day = 86_400_000L
        // The trial began four days ago and the expiry passed a day ago, so the status is expired.
        await(profile.update("trial_start", Timestamp(Date(System.currentTimeMillis() - 4 * day))))
        await(profile.update("expiry_date", Timestamp(Date(System.currentTimeMillis() - day))))
        assertRoute(SubscriptionActivity::class.java, "Your trial has expired.")

        // A second account on the same device finds the device bound to the first account.
        signUp("splash-second@mail.example")
        assertRoute(SubscriptionActivity::class.java, "Device limit reached.")
    }

    @Test
    fun failingCheckSignsOutAndOpensLogin() {
        val user = signUp("splash-broken@mail.example")
        // A string in is_premium makes the status check fail, and the splash reports that as a
        // session error.
        await(db.collection("users").document(user.uid).set(mapOf("is_premium" to "yes")))

        assertRoute(LoginActivity::class.java)
        assertNull(auth.currentUser)
        assertTrue(latestToast()!!.startsWith("Session error: "))
    }

    private fun assertRoute(target: Class<*>, message: String? = null) {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        // The started intent is captured inside the wait, because routing can finish after setup
        // returns.
        waitFor("route") { nextStarted(splash)?.also { next = it } != null }
        assertEquals(target.name, next!!.component?.className)
        assertEquals(message, next!!.getStringExtra("MESSAGE"))
        assertTrue(splash.isFinishing)
    }
}
