/*
 * Tests the main screen after a Google sign-in. launch signs in with a token that carries the
 * email, settles the admin status, starts MainActivity and waits until the user profile has a
 * mobile_version_code. The tests cover redirection when no user is signed in, header navigation,
 * expiry while the screen is open, unread-ticket badges and notifications for a user and for the
 * admin, and syncing the installed version with the update dialog. Each reaction is driven by a
 * Firestore write and read after idle() or waitFor.
 */
package com.fenranix.tv

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.Timestamp
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Base64
import java.util.Date

class MainActivityTest : AppTestBase() {

    /**
     * Each call signs in a new address, built from nanoTime, unless an email is given.
     */
    private fun launch(email: String = "main${System.nanoTime()}@mail.example"): Pair<MainActivity, String> {
        val token = "e30." + Base64.getUrlEncoder().encodeToString("""{"email":"$email"}""".toByteArray()) + ".sig"
        val uid = await(auth.signInWithCredential(GoogleAuthProvider.getCredential(token, null))).user!!.uid
        // This is awaited before the activity is built, so the admin status is settled when the
        // activity starts.
        runBlocking { AdminConfig.checkAdminStatus() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A version code in the profile shows that the activity has written the user's document.
        waitFor("user profile") { version(uid) != null }
        return main to uid
    }

    private fun version(uid: String) = await(db.collection("users").document(uid).get()).getLong("mobile_version_code")

    /**
     * Returns null when the click starts no activity.
     */
    private fun opens(main: MainActivity, id: Int) =
        main.findViewById<View>(id).performClick().let { nextStarted(main)?.component?.className }

    @Test
    fun withNoUserOpensLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, nextStarted(main)?.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun headerButtonsOpenScreensAndHomeLoadsWithNotificationSetup() {
        val main = launch().first
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)
        assertEquals(SearchActivity::class.java.name, opens(main, R.id.btn_search))
        assertEquals(AccountActivity::class.java.name, opens(main, R.id.btn_account))
        assertEquals(SupportChatActivity::class.java.name, opens(main, R.id.btn_support))
        main.supportFragmentManager.beginTransaction().replace(R.id.container, Fragment()).commitNow()
        // From another fragment, the logo starts no activity and puts HomeFragment back.
        assertNull(opens(main, R.id.app_logo))
        idle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is HomeFragment)

        val nm = main.getSystemService(NotificationManager::class.java)
        assertEquals("Support Messages", nm.getNotificationChannel("SUPPORT_MESSAGES")?.name)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun expiredSubscriptionWhileOpenGoesToSubscription() {
        val (main, uid) = launch()
        assertFalse(main.isFinishing)
        // The time is five days ago; both dates are set in the past, and the merge keeps the rest
        // of the profile.
        val past = Timestamp(Date(System.currentTimeMillis() - 5 * 86_400_000L))
        await(db.collection("users").document(uid)
            .set(mapOf("expiry_date" to past, "trial_start" to past), SetOptions.merge()))
        idle()
        val next = nextStarted(main)!!
        assertEquals(SubscriptionActivity::class.java.name, next.component?.className)
        assertEquals("Your subscription has expired.", next.getStringExtra("MESSAGE"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun supportBadgeCountsUnreadAndNotifiesOnRise() {
        val (main, uid) = launch()
        val badge = main.findViewById<TextView>(R.id.tv_badge_count)
        val nm = main.getSystemService(NotificationManager::class.java)
        // Returns how many notifications are posted and clears them, so each call counts only new
        // ones.
        fun posted() = shadowOf(nm).size().also { nm.cancelAll() }
        val tickets = db.collection("support_tickets")
        fun ticket(id: String, unread: Int, user: String = uid) = await(tickets.document(id)
            .set(mapOf("userId" to user, "userUnreadCount" to unread, "adminUnreadCount" to 0)))

        // This ticket belongs to another user, so its 50 unread must not count.
        ticket("other", 50, "someone-else")
        ticket("t1", 4)
        idle()
        assertEquals("4" to View.VISIBLE, badge.text.toString() to badge.visibility)
        assertEquals(1, posted())
        ticket("t2", 8)
        idle()
        // 4 + 8 = 12 unread is more than nine, so the badge shows 9+; the rise posts one
        // notification.
        assertEquals("9+", badge.text.toString())
        assertEquals(1, posted())
        ticket("t1", 0)
        ticket("t2", 0)
        idle()
        assertEquals(View.GONE, badge.visibility)
        // At zero the badge hides and nothing is posted.
        assertEquals(0, posted())
    }

    @Test
    fun adminBadgeCountsAdminUnreadOfEveryTicket() {
        val main = launch(AdminConfig.ADMIN_EMAIL).first
        for ((id, unread) in listOf("a" to 2, "b" to 3)) await(db.collection("support_tickets").document(id)
            .set(mapOf("userId" to "user-$id", "adminUnreadCount" to unread, "userUnreadCount" to 9)))
        idle()
        // The admin badge sums adminUnreadCount over every ticket, 2 + 3 = 5, and ignores
        // userUnreadCount.
        assertEquals("5", main.findViewById<TextView>(R.id.tv_badge_count).text.toString())
    }

    @Test
    fun installedVersionSyncAndUpdateDialog() {
        // A latest code of 5, above the installed 1, makes the update dialog appear.
        await(db.collection("config").document("com.fenranix_mobile.app")
            .set(mapOf("latest_version_code" to 5, "update_url" to "https://media-api.example/app.apk")))
        val (main, uid) = launch()
        assertEquals(1L, version(uid))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("New Update Available", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)

        // Back from the update: the pending version is recorded, cleared, and the dialog closes.
        val prefs = main.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
        prefs.edit().putLong("pending_update_version", 5).apply()
        // This profile change follows the stored pending version; the activity then records 5 and
        // removes the preference.
        await(db.collection("users").document(uid).update("name", "Tester"))
        waitFor("pending version") { version(uid) == 5L && !prefs.contains("pending_update_version") }
        assertFalse(dialog.isShowing)
    }
}
