/*
 * Shows the signed-in user's account screen: email and name, a live wallet balance and
 * subscription status from their users document, and a live, newest-first list of their
 * transactions. onCreate looks up the views, attaches click listeners, and starts the two
 * Firestore snapshot listeners only when a user is signed in. Their registrations are kept in
 * fields so onDestroy can detach them. The companion's static helpers take the activity explicitly
 * and start the support, subscription or replenish screens, run an update check, or sign out and
 * return to login.
 */
package com.fenranix.tv

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

class AccountActivity : AppCompatActivity() {
    /**
     * Shared Firestore instance used by both listeners and by the wallet_balance back-fill write.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * Kept so onDestroy can detach it; it stays null when no user is signed in, and the safe call
     * there then does nothing.
     */
    private var profileListener: ListenerRegistration? = null
    private var historyListener: ListenerRegistration? = null

    companion object {
        /**
         * Each helper runs inside with(activity), so startActivity and finish act on the passed
         * activity; the view argument is not used.
         */
        @JvmStatic
        fun openSupportChat(activity: AccountActivity, view: View) = with(activity) {
            startActivity(Intent(this, SupportChatActivity::class.java))
        }

        @JvmStatic
        fun openSubscription(activity: AccountActivity, view: View) = with(activity) {
            startActivity(Intent(this, SubscriptionActivity::class.java))
        }

        @JvmStatic
        fun openReplenish(activity: AccountActivity, view: View) = with(activity) {
            startActivity(Intent(this, ReplenishActivity::class.java))
        }

        @JvmStatic
        fun finishActivity(activity: AccountActivity, view: View) = with(activity) { finish() }

        @JvmStatic
        fun checkForUpdates(activity: AccountActivity, auth: FirebaseAuth, view: View) = with(activity) {
            // The first callback gets the version code, download URL, forced flag and notes and
            // passes them to UpdateManager's dialog; the second only shows the already-updated
            // toast.
            UpdateManager.checkUpdate(
                this,
                auth.currentUser?.uid,
                { versionCode, url, isForced, notes ->
                    UpdateManager.showUpdateDialog(this, auth.currentUser?.uid, url, isForced, notes, versionCode)
                },
                {
                    Toast.makeText(this, "App is already updated", Toast.LENGTH_SHORT).show()
                }
            )
        }

        @JvmStatic
        fun logout(activity: AccountActivity, auth: FirebaseAuth, view: View) = with(activity) {
            // Started undispatched so the unbind reads the signed-in user before the sign-out below.
            lifecycleScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
                SubscriptionManager.unbindDevice(activity)
            }
            // Runs as soon as unbindDevice first suspends, because the unbind coroutine is not
            // awaited.
            auth.signOut()
            val intent = Intent(this, LoginActivity::class.java)
            // CLEAR_TASK together with NEW_TASK empties the current task, so Back from the login
            // screen cannot return to this account screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)

        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser

        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        val btnLogoutIcon = findViewById<ImageButton>(R.id.btn_logout_icon)
        val btnCheckUpdate = findViewById<Button>(R.id.btn_check_update)
        val tvUserEmail = findViewById<TextView>(R.id.user_email)
        val tvUserName = findViewById<TextView>(R.id.user_name)
        val tvStatus = findViewById<TextView>(R.id.subscription_status)
        val tvExpiry = findViewById<TextView>(R.id.tv_expiry_date)
        val tvWallet = findViewById<TextView>(R.id.tv_wallet_balance)
        val btnBuyPremium = findViewById<Button>(R.id.btn_buy_premium)
        val btnReplenish = findViewById<Button>(R.id.btn_replenish)
        val supportSection = findViewById<View>(R.id.support_section)
        
        // RecyclerView logic
        val rvHistory = findViewById<RecyclerView>(R.id.rv_transaction_history)
        val pbHistory = findViewById<ProgressBar>(R.id.pb_history)
        val tvNoHistory = findViewById<TextView>(R.id.tv_no_history)
        rvHistory.layoutManager = LinearLayoutManager(this)

        supportSection.setOnClickListener(AccountClickListener(this, 0))

        btnCheckUpdate.setOnClickListener(AccountAuthClickListener(this, auth, 0))

        // Load logout icon
        Glide.with(this)
            .load("https://cdn.example/images/logout.png")
            .into(btnLogoutIcon)

        // With no signed-in user, the name and email fields keep their layout text and neither
        // listener is started.
        if (user != null) {
            tvUserEmail.text = user.email
            // Falls back to a fixed label when the account has no display name.
            tvUserName.text = user.displayName ?: "StreamApp User"
            
            monitorUserProfile(user.uid, tvWallet, tvStatus, tvExpiry, btnBuyPremium)
            monitorTransactionHistory(user.uid, rvHistory, pbHistory, tvNoHistory)
        }

        btnBuyPremium.setOnClickListener(AccountClickListener(this, 1))

        btnReplenish.setOnClickListener(AccountClickListener(this, 2))
        
        btnBack.setOnClickListener(AccountClickListener(this, 3))

        btnLogoutIcon.setOnClickListener(AccountAuthClickListener(this, auth, 1))
    }

    private fun monitorUserProfile(uid: String, tvWallet: TextView, tvStatus: TextView, tvExpiry: TextView, btnBuy: Button) {
        // Fires once with the current document and again on each change; errors are ignored, and a
        // missing document leaves the views untouched.
        profileListener = db.collection("users").document(uid).addSnapshotListener { snapshot, _ ->
            if (snapshot != null && snapshot.exists()) {
                val isPremium = snapshot.getBoolean("is_premium") ?: false
                val expiryTimestamp = snapshot.getTimestamp("expiry_date")?.toDate()
                // A document without wallet_balance gets 0.0 written back, and that write fires
                // this listener again, which then takes the first branch. A field that is present
                // but not a number reads as null and shows 0.0 without a write.
                val balance = if (snapshot.contains("wallet_balance")) snapshot.getDouble("wallet_balance") ?: 0.0 else {
                    db.collection("users").document(uid).update("wallet_balance", 0.0)
                    0.0
                }
                
                // Locale.US keeps a dot as the decimal separator, so 150.5 shows as ₱150.50.
                tvWallet.text = String.format(Locale.US, "₱%.2f", balance)
                
                val planName = snapshot.getString("active_plan")

                // A missing is_premium counts as not premium, which shows the trial label and the
                // buy button. Premium hides the button and names the plan, or VIP when active_plan
                // is absent.
                if (isPremium) {
                    tvStatus.text = "Subscription: ${planName ?: "VIP"}"
                    btnBuy.visibility = View.GONE
                } else {
                    tvStatus.text = "Subscription: 3 Days Trial"
                    btnBuy.visibility = View.VISIBLE
                }

                if (expiryTimestamp != null) {
                    // Formatted in the device's default time zone, with the full month name and a
                    // 12-hour clock.
                    val dateFormat = SimpleDateFormat("MMMM d, yyyy h:mm a", Locale.US)
                    tvExpiry.text = "Expiry Date: ${dateFormat.format(expiryTimestamp)}"
                } else {
                    tvExpiry.text = "Expiry Date: No active plan"
                }
            }
        }
    }

    private fun monitorTransactionHistory(uid: String, rv: RecyclerView, pb: ProgressBar, tvNoHistory: TextView) {
        // The spinner shows until the first snapshot or error arrives, and every callback hides
        // it.
        pb.visibility = View.VISIBLE
        tvNoHistory.visibility = View.GONE
        
        // No orderBy in the query; results are sorted in memory instead.
        historyListener = db.collection("transactions")
            .whereEqualTo("userId", uid)
            .addSnapshotListener { snapshots, error ->
                pb.visibility = View.GONE
                // On error, any list already shown stays on screen unchanged.
                if (error != null) { 
                    Log.e("STREAMAPP_ACCOUNT", "History Error: ${error.message}")
                    Toast.makeText(this, "History Error: ${error.message}", Toast.LENGTH_LONG).show()
                    return@addSnapshotListener 
                }
                
                if (snapshots != null) {
                    // Documents whose conversion yields null are dropped, and each kept item is
                    // given its Firestore document id.
                    val transactions = snapshots.documents.mapNotNull { doc ->
                        doc.toObject(TransactionData::class.java)?.apply { id = doc.id }
                    }
                    
                    // This counts raw documents, so it can exceed the number actually displayed.
                    Log.d("STREAMAPP_ACCOUNT", "Raw transactions fetched: ${snapshots.size()}")

                    if (transactions.isEmpty()) {
                        tvNoHistory.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                    } else {
                        tvNoHistory.visibility = View.GONE
                        rv.visibility = View.VISIBLE
                        
                        // Sort in-app
                        val sorted = transactions.sortedByDescending { it.timestamp?.seconds ?: 0L }
                        
                        // The sort is newest first by whole seconds: entries without a timestamp
                        // count as 0 and sink to the end, and the sort is stable, so same-second
                        // entries keep query order. A fresh adapter replaces the whole list on
                        // every snapshot.
                        rv.adapter = TransactionAdapter(sorted)
                        Log.d("STREAMAPP_ACCOUNT", "Displayed ${sorted.size} transactions for UID: $uid")
                    }
                }
            }
    }

    /**
     * Detaching both listeners stops their callbacks from writing to this activity's views after
     * destruction; any update dialog UpdateManager holds is dismissed too.
     */
    override fun onDestroy() {
        super.onDestroy()
        profileListener?.remove()
        historyListener?.remove()
        UpdateManager.dismissDialog()
    }
}
