/*
 * Covers SubscriptionActivity. It shows a MESSAGE extra, keeps a live wallet label from the user's
 * profile, confirms each plan purchase in a dialog, and leads to the account, wallet and login
 * screens. Purchases go through the plan seller in StubServers, which refuses until
 * planSellerAccepts is set. On success, the dialog's OK button starts MainActivity as a new task
 * and finishes the screen. Dialogs are reached through ShadowDialog.getLatestDialog, so the click
 * that opens a dialog must come before the lookup.
 */
package com.fenranix.tv

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServers

class SubscriptionActivityTest : AppTestBase() {

    /**
     * Idles after setup so the first profile reads have reached the views before any assertion.
     */
    private fun open(intent: Intent = Intent(app, SubscriptionActivity::class.java)) =
        Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get().also { idle() }

    /**
     * Returns the dialog that the plan button just opened.
     */
    private fun choosePlan(screen: SubscriptionActivity, button: Int): Dialog {
        screen.findViewById<View>(button).performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun showsCallerMessageAndWalletFillingMissingBalance() {
        val uid = signUp("subscription.wallet@mail.example").uid
        val userDoc = db.collection("users").document(uid)
        // A profile without wallet_balance: opening the screen must write 0.0 for it.
        await(userDoc.set(mapOf("is_premium" to false)))

        val screen = open(Intent(app, SubscriptionActivity::class.java).putExtra("MESSAGE", "Your trial has expired."))
        assertEquals("Your trial has expired.", screen.findViewById<TextView>(R.id.tv_message).text.toString())
        // Amounts are shown in pesos with two decimals, so 125.5 appears as ₱125.50.
        assertEquals("₱0.00", screen.findViewById<TextView>(R.id.tv_wallet).text.toString())
        assertEquals(0.0, await(userDoc.get()).getDouble("wallet_balance"))

        // An update made after opening still reaches the label, so the screen follows the document
        // rather than reading it once.
        await(userDoc.update("wallet_balance", 125.5))
        idle()
        assertEquals("₱125.50", screen.findViewById<TextView>(R.id.tv_wallet).text.toString())
    }

    @Test
    fun planPurchaseConfirmsThenShowsSellerErrorOrSucceedsToMain() {
        signUp("subscription.buy@mail.example")
        val screen = open()

        // Cancelling the first plan's dialog closes it without buying anything.
        val cancelled = choosePlan(screen, R.id.btn_subscribe)
        cancelled.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(cancelled.isShowing)

        val confirm = choosePlan(screen, R.id.btn_subscribe_weekly)
        assertEquals("Are you sure you want to purchase the VIP Weekly plan?",
            confirm.findViewById<TextView>(R.id.dialog_message).text.toString())
        confirm.findViewById<View>(R.id.btn_yes).performClick()
        assertFalse(confirm.isShowing)
        // The seller's refusal text is shown unchanged in a toast.
        waitFor("seller error toast") { latestToast() == "Payment required: no payment method on file" }

        // From here on the seller accepts, so the same weekly plan now succeeds.
        StubServers.planSellerAccepts = true
        choosePlan(screen, R.id.btn_subscribe_weekly).findViewById<View>(R.id.btn_yes).performClick()
        // Waits until the latest dialog is the success dialog, which is recognised by its OK
        // button.
        waitFor("success dialog") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok) != null }
        val success = ShadowDialog.getLatestDialog()
        assertEquals("Your VIP Weekly plan is now active. Enjoy streaming!",
            success.findViewById<TextView>(R.id.dialog_message).text.toString())
        success.findViewById<View>(R.id.btn_ok).performClick()

        val main = nextStarted(screen)!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // Both flags clear the back stack, so Back from MainActivity can't return to this screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
        assertFalse(success.isShowing)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun accountAndWalletButtonsNavigateAndLogoutSignsOut() {
        signUp("subscription.nav@mail.example")
        val screen = open()
        screen.findViewById<View>(R.id.btn_account).performClick()
        assertEquals(AccountActivity::class.java.name, nextStarted(screen)?.component?.className)
        screen.findViewById<View>(R.id.wallet_container).performClick()
        assertEquals(ReplenishActivity::class.java.name, nextStarted(screen)?.component?.className)

        screen.findViewById<View>(R.id.btn_logout).performClick()
        assertNull(auth.currentUser)
        assertEquals(LoginActivity::class.java.name, nextStarted(screen)?.component?.className)
        assertTrue(screen.isFinishing)
    }
}
