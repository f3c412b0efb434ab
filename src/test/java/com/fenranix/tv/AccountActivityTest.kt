/*
 * Drives the account screen against fresh backend data. The tests cover how profile, plan, expiry
 * and wallet follow the user document live; transaction history order, labels and colours; the
 * navigation buttons; the update check; and logout unbinding the device.
 */
package com.fenranix.tv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

class AccountActivityTest : AppTestBase() {

    /**
     * setup runs create, start and resume, and idle then delivers the pending Firestore callbacks
     * so the views are filled.
     */
    private fun open() = Robolectric.buildActivity(AccountActivity::class.java).setup().get().also { idle() }

    private fun AccountActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Resolves a colour resource to ARGB so it can be compared with a view's currentTextColor.
     */
    private fun color(id: Int) = ContextCompat.getColor(app, id)

    @Test
    fun showsProfileTrialExpiryWalletThenPremiumAndFillsMissingWallet() {
        val uid = signUp("account.profile@mail.example").uid
        // Built in the local time zone, so 15:04 displays as "3:04 PM".
        val expiry = Calendar.getInstance().apply { set(2026, Calendar.DECEMBER, 1, 15, 4, 0) }.time
        val userDoc = db.collection("users").document(uid)
        // A non-premium user with an expiry date shows as on trial, and a balance of 125.5 is
        // shown with two decimals as "₱125.50".
        await(userDoc.set(mapOf("is_premium" to false, "expiry_date" to Timestamp(expiry), "wallet_balance" to 125.5)))

        val account = open()
        assertEquals("account.profile@mail.example", account.text(R.id.user_email))
        // Expects the default display name, since no name is stored for this user.
        assertEquals("StreamApp User", account.text(R.id.user_name))
        assertEquals("Subscription: 3 Days Trial", account.text(R.id.subscription_status))
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.btn_buy_premium).visibility)
        assertEquals("Expiry Date: December 1, 2026 3:04 PM", account.text(R.id.tv_expiry_date))
        assertEquals("₱125.50", account.text(R.id.tv_wallet_balance))

        // set replaces the whole document, so expiry_date and wallet_balance are dropped; the open
        // screen must update live without being reopened.
        await(userDoc.set(mapOf("is_premium" to true, "active_plan" to "VIP Weekly")))
        idle()
        assertEquals("Subscription: VIP Weekly", account.text(R.id.subscription_status))
        assertEquals(View.GONE, account.findViewById<View>(R.id.btn_buy_premium).visibility)
        assertEquals("Expiry Date: No active plan", account.text(R.id.tv_expiry_date))
        assertEquals("₱0.00", account.text(R.id.tv_wallet_balance))
        // A missing wallet balance is written back to the document as 0.0.
        assertEquals(0.0, await(userDoc.get()).getDouble("wallet_balance"))
    }

    @Test
    fun transactionHistoryIsNewestFirstWithNamesAndColoursOrEmptyState() {
        val uid = signUp("account.history@mail.example").uid
        val account = open()
        assertEquals(View.VISIBLE, account.findViewById<View>(R.id.tv_no_history).visibility)

        // The timestamp seconds set the expected order; the date string is only filler.
        fun add(user: String, sender: String, amount: Long, status: String, secs: Long) =
            await(db.collection("transactions").add(mapOf("userId" to user, "senderNumber" to sender, "amount" to amount,
                "status" to status, "date" to "day $secs", "timestamp" to Timestamp(secs, 0))))
        // Rows are added out of time order, and one belongs to another user so it must be filtered
        // out. Newest first then gives timestamps 300, 200 and 100.
        add(uid, "", 50, "rejected", 100)
        add(uid, "VIP Purchase: Weekly", -79, "Paid", 300)
        add("someone-else", "09170000000", 10, "pending", 400)
        add(uid, "09171234567", 1250, "pending", 200)
        idle()

        assertEquals(View.GONE, account.findViewById<View>(R.id.tv_no_history).visibility)
        val rv = account.findViewById<RecyclerView>(R.id.rv_transaction_history)
        val adapter = rv.adapter as TransactionAdapter
        // Creates and binds one holder per position directly, reading the rows from the adapter
        // rather than from laid-out children.
        val rows = (0 until adapter.itemCount).map { adapter.createViewHolder(rv, 0).also { h -> adapter.bindViewHolder(h, it) } }
        // A purchase label keeps only the text after the colon, a phone number gets the GCash
        // prefix, and an empty sender means a wallet top-up.
        assertEquals(listOf("Weekly", "GCash: 09171234567", "Wallet Top-up"), rows.map { it.tvName.text.toString() })
        assertEquals(listOf("-₱79.00", "₱1250.00", "₱50.00"), rows.map { it.tvAmount.text.toString() })
        assertEquals(listOf("PAID", "PENDING", "REJECTED"), rows.map { it.tvStatus.text.toString() })
        // Only the purchase row's name is blue. Status colours are green for paid, orange for
        // pending and white otherwise.
        assertEquals(color(android.R.color.holo_blue_light), rows[0].tvName.currentTextColor)
        assertEquals(color(android.R.color.white), rows[1].tvName.currentTextColor)
        assertEquals(
            listOf(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.white).map(::color),
            rows.map { it.tvStatus.currentTextColor })
    }

    @Test
    fun buttonsOpenSupportSubscriptionReplenishAndBackFinishes() {
        val account = open()
        // Each click must start exactly the mapped screen; nextStarted removes the intent it
        // returns, so the checks do not see one another's intents.
        for ((id, target) in listOf(R.id.support_section to SupportChatActivity::class.java,
                R.id.btn_buy_premium to SubscriptionActivity::class.java, R.id.btn_replenish to ReplenishActivity::class.java)) {
            account.findViewById<View>(id).performClick()
            assertEquals(target.name, nextStarted(account)?.component?.className)
        }
        account.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(account.isFinishing)
    }

    @Test
    fun updateCheckComparesConfigWithStoredVersion() {
        val uid = signUp("account.update@mail.example").uid
        // The latest version 5 in the config document equals the user's stored 5, so the check
        // reports no update.
        await(db.collection("config").document("com.fenranix_mobile.app").set(mapOf("latest_version_code" to 5L)))
        await(db.collection("users").document(uid).set(mapOf("mobile_version_code" to 5L)))
        val account = open()

        account.findViewById<View>(R.id.btn_check_update).performClick()
        idle()
        assertEquals("App is already updated", latestToast())

        // Lowering the stored version to 4 makes the config newer, so a dialog opens instead of a
        // toast.
        await(db.collection("users").document(uid).set(mapOf("mobile_version_code" to 4L)))
        account.findViewById<View>(R.id.btn_check_update).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun logoutSignsOutUnbindsDeviceAndClearsTask() {
        val uid = signUp("account.logout@mail.example").uid
        // Binds this device to the user in both directions, so logout has a binding to remove.
        await(db.collection("users").document(uid).set(mapOf("mobile_device" to DEVICE_ID)))
        await(db.collection("devices").document(DEVICE_ID).set(mapOf("uid" to uid)))
        val account = open()

        // Sign-out and the new login screen are checked straight away, while the device unbinding
        // is awaited below.
        account.findViewById<View>(R.id.btn_logout_icon).performClick()

        assertNull(auth.currentUser)
        val login = nextStarted(account)!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
        assertTrue(account.isFinishing)
        // The device document is deleted in the background, so it is polled for, and the user's
        // device field is then expected to be empty.
        waitFor("device unbound") { !await(db.collection("devices").document(DEVICE_ID).get()).exists() }
        assertEquals("", await(db.collection("users").document(uid).get()).getString("mobile_device"))
    }
}
