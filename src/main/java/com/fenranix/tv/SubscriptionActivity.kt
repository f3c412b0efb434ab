/*
 * Shows the plan purchase screen with a live wallet balance, plan buttons behind a confirmation
 * dialog, and links to top-up, account and logout. onCreate shows any MESSAGE extra and starts a
 * Firestore snapshot listener on the user's document. It keeps that registration in
 * walletListener, which onDestroy removes, and gives each control a SubscriptionClickListener with
 * its own index. attemptPurchase shows the confirmation; its Yes runs confirmPurchase, which calls
 * SubscriptionManager.purchaseSubscription in lifecycleScope and answers with a non-cancelable
 * success dialog or an error toast.
 */
package com.fenranix.tv

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.launch
import java.util.Locale

class SubscriptionActivity : AppCompatActivity() {

    /**
     * Kept so onDestroy can remove the listener; it stays null when no user was signed in at
     * onCreate, and then nothing is removed.
     */
    private var walletListener: ListenerRegistration? = null

    companion object {
        @JvmStatic
        fun onReplenishClick(activity: SubscriptionActivity, view: View) {
            activity.startActivity(Intent(activity, ReplenishActivity::class.java))
        }

        @JvmStatic
        fun onAccountClick(activity: SubscriptionActivity, view: View) {
            activity.startActivity(Intent(activity, AccountActivity::class.java))
        }

        @JvmStatic
        fun onDailyPlanClick(activity: SubscriptionActivity, view: View) {
            attemptPurchase(activity, SubscriptionManager.PlanType.DAILY)
        }

        @JvmStatic
        fun onWeeklyPlanClick(activity: SubscriptionActivity, view: View) {
            attemptPurchase(activity, SubscriptionManager.PlanType.WEEKLY)
        }

        @JvmStatic
        fun onMonthlyPlanClick(activity: SubscriptionActivity, view: View) {
            attemptPurchase(activity, SubscriptionManager.PlanType.MONTHLY)
        }

        private fun attemptPurchase(activity: SubscriptionActivity, planType: SubscriptionManager.PlanType) {
            // The when is an expression over the enum, so it must cover every PlanType; a new plan
            // will not compile until it gets a name here.
            val planName = when (planType) {
                SubscriptionManager.PlanType.DAILY -> "VIP Daily"
                SubscriptionManager.PlanType.WEEKLY -> "VIP Weekly"
                SubscriptionManager.PlanType.MONTHLY -> "VIP Monthly"
            }

            // Inflated with a null parent because the dialog becomes its container.
            val dialogView = activity.layoutInflater.inflate(AppResourceIds.layout.dialog_confirm_purchase, null)
            val dialog = Dialog(activity).apply {
                setContentView(dialogView)
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                window?.setBackgroundDrawableResource(android.R.color.transparent)
            }

            dialogView.findViewById<TextView>(AppResourceIds.id.dialog_message).text =
                "Are you sure you want to purchase the $planName plan?"

            val btnCancel = dialogView.findViewById<Button>(AppResourceIds.id.btn_cancel)
            val btnYes = dialogView.findViewById<Button>(AppResourceIds.id.btn_yes)

            btnCancel.setOnClickListener(DialogClickListener(dialog, 1))
            // Yes passes the chosen plan and its display name straight on; Cancel only uses
            // DialogClickListener with index 1.
            btnYes.setOnClickListener { confirmPurchase(activity, planType, planName, dialog) }

            dialog.show()
        }

        private fun confirmPurchase(activity: SubscriptionActivity, planType: SubscriptionManager.PlanType, planName: String, dialog: Dialog) {
            // Dismissed before the purchase starts, so the confirmation cannot be tapped again
            // while it runs.
            dialog.dismiss()
            // Handling of the result is skipped if the activity is destroyed before
            // purchaseSubscription returns.
            activity.lifecycleScope.launch {
                val result = SubscriptionManager.purchaseSubscription(planType)
                when (result) {
                    is SubscriptionManager.PurchaseResult.Success -> {
                        val successView = activity.layoutInflater.inflate(AppResourceIds.layout.dialog_purchase_success, null)
                        val successDialog = Dialog(activity).apply {
                            setContentView(successView)
                            window?.setBackgroundDrawableResource(android.R.color.transparent)
                            // Not cancelable, so Back or an outside tap cannot close it; the OK
                            // button is the only way out.
                            setCancelable(false)
                        }

                        successView.findViewById<TextView>(AppResourceIds.id.dialog_message).text =
                            "Your $planName plan is now active. Enjoy streaming!"

                        val btnOk = successView.findViewById<Button>(AppResourceIds.id.btn_ok)
                        btnOk.setOnClickListener(AdapterClickListener(0, successDialog, activity))

                        successDialog.show()
                    }
                    is SubscriptionManager.PurchaseResult.Error -> {
                        // Smart cast to Error makes result.message readable here.
                        Toast.makeText(activity, result.message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        @JvmStatic
        fun onOkClick(dialog: Dialog, activity: SubscriptionActivity, view: View) {
            dialog.dismiss()
            val intent = Intent(activity, MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK empties the task before MainActivity starts, so Back
                // from the main screen does not come back to this purchase screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
            activity.finish()
        }

        @JvmStatic
        fun onDialogDismissClick(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onLogoutClick(activity: SubscriptionActivity, view: View) {
            // Signs out first, so LoginActivity and a later splash both find no current user.
            FirebaseAuth.getInstance().signOut()
            val intent = Intent(activity, LoginActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            activity.startActivity(intent)
            activity.finish()
        }

        private fun startWalletListener(activity: SubscriptionActivity, auth: FirebaseAuth, db: FirebaseFirestore, view: TextView) {
            // Without a signed-in user no listener is registered, and the wallet text keeps its
            // layout value.
            val user = auth.currentUser ?: return
            // A snapshot listener calls back once with the current document and again on each
            // change, so the balance follows top-ups made elsewhere; the error argument is
            // ignored.
            activity.walletListener = db.collection("users").document(user.uid)
                .addSnapshotListener { snapshot, _ -> showWalletBalance(snapshot, user, db, view) }
        }

        private fun showWalletBalance(snapshot: DocumentSnapshot?, user: FirebaseUser, db: FirebaseFirestore, view: TextView) {
            // A null snapshot or a missing document leaves the text unchanged.
            if (snapshot != null && snapshot.exists()) {
                // getDouble yields null when the field is absent, so the balance shown falls back
                // to 0.0.
                val balance = snapshot.getDouble("wallet_balance") ?: 0.0
                // A document lacking the field gets it written as 0.0; that write fires another
                // snapshot, which then finds the field and skips this step.
                if (!snapshot.contains("wallet_balance")) {
                    db.collection("users").document(user.uid).update("wallet_balance", 0.0)
                }
                // Locale.US fixes the decimal point, and %.2f rounds to two places without
                // grouping, so 1234.5 shows as ₱1234.50.
                view.text = String.format(Locale.US, "₱%.2f", balance)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.layout.activity_subscription)

        // Present when SplashActivity opens this screen; without it the layout's own text for
        // tv_message stays.
        val message = intent.getStringExtra("MESSAGE")
        if (message != null) {
            findViewById<TextView>(AppResourceIds.id.tv_message).text = message
        }

        val tvWallet = findViewById<TextView>(AppResourceIds.id.tv_wallet)
        val walletContainer = findViewById<View>(AppResourceIds.id.wallet_container)
        val auth = FirebaseAuth.getInstance()
        val db = FirebaseFirestore.getInstance()

        startWalletListener(this, auth, db, tvWallet)

        // Indexes 0 to 5 tell the controls apart for the shared listener class: wallet, account,
        // daily, weekly, btn_subscribe for monthly, and logout.
        walletContainer.setOnClickListener(SubscriptionClickListener(this, 0))

        findViewById<ImageButton>(AppResourceIds.id.btn_account).setOnClickListener(SubscriptionClickListener(this, 1))

        findViewById<Button>(AppResourceIds.id.btn_subscribe_daily).setOnClickListener(SubscriptionClickListener(this, 2))
        findViewById<Button>(AppResourceIds.id.btn_subscribe_weekly).setOnClickListener(SubscriptionClickListener(this, 3))
        findViewById<Button>(AppResourceIds.id.btn_subscribe).setOnClickListener(SubscriptionClickListener(this, 4))

        findViewById<Button>(AppResourceIds.id.btn_logout).setOnClickListener(SubscriptionClickListener(this, 5))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the registration stops Firestore from calling back into the destroyed
        // activity's TextView.
        walletListener?.remove()
    }
}
