/*
 * MainActivity is the signed-in home screen. It sends the user to login when nobody is signed in,
 * and to the subscription screen when SubscriptionManager reports an expired account or a device
 * limit. Otherwise it keeps three Firestore snapshot listeners open: the app config document for
 * update prompts, the user's own document for expiry and version data, and the support tickets for
 * an unread badge and notification. The config and user listeners can arrive in any order, so they
 * share cached state (lastConfigSnapshot, isUserLoaded, firestoreInstalledVersion, snoozeUntil),
 * and either one re-runs evaluateUpdateStatus. All listeners are removed in onDestroy.
 */
package com.fenranix.tv

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Registrations are kept so that onDestroy can detach each listener; without removal,
     * callbacks would keep firing on a finished activity.
     */
    private var statusListener: ListenerRegistration? = null
    private var versionListener: ListenerRegistration? = null
    private var supportListener: ListenerRegistration? = null
    /**
     * Holds the last summed unread count. It starts at 0, so the first ticket snapshot with any
     * unread messages also posts a notification.
     */
    private var totalUnread = 0

    // Update Logic tracking
    private var lastShownVersion: Long = -1L
    /**
     * Cached so the user-document listener can re-run the update evaluation without waiting for
     * another config change.
     */
    private var lastConfigSnapshot: DocumentSnapshot? = null
    /**
     * Gate for the update popup: set only after the first user snapshot, so remote version and
     * snooze values are known before any prompt shows.
     */
    private var isUserLoaded = false
    /**
     * -1 means the user document has no mobile_version_code yet; every real latest code is then
     * greater.
     */
    private var firestoreInstalledVersion: Long = -1L
    /**
     * 0 means no snooze, because any current time is past it.
     */
    private var snoozeUntil: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val currentUser = auth.currentUser
        
        // Returning before setContentView means no views, listeners or coroutines are set up;
        // goToLogin also finishes this activity.
        if (currentUser == null) {
            goToLogin()
            return
        }

        setContentView(R.layout.activity_main)

        // Initialize UI events
        setupUI()
        
        // Setup Notifications
        createNotificationChannel()
        checkNotificationPermission()

        // START MONITORING FOR UPDATES IMMEDIATELY
        startMonitoringAppVersion()

        // Launched first so the admin lookup runs alongside the subscription check; the job is
        // joined below before support monitoring reads the result.
        val adminCheck = lifecycleScope.launch {
            // 1. Admin Verification (Parallel call)
            AdminConfig.checkAdminStatus()
        }

        lifecycleScope.launch {
            // 2. Security and Subscription Status Verification
            try {
                // Only EXPIRED and DEVICE_LIMIT_REACHED leave the screen; any other status falls
                // through to monitoring.
                val status = SubscriptionManager.checkSubscriptionStatus(this@MainActivity)
                
                if (status == SubscriptionManager.SubscriptionStatus.EXPIRED) {
                    goToSubscription("Your account has expired. Please subscribe.")
                    return@launch
                }
                if (status == SubscriptionManager.SubscriptionStatus.DEVICE_LIMIT_REACHED) {
                    goToSubscription("Device limit reached. Please logout from other devices.")
                    return@launch
                }

                // Support monitoring reads the admin status, so the admin check must be done.
                adminCheck.join()
                monitorSubscription(currentUser.uid)
                
            } catch (e: Exception) {
                android.util.Log.e("FENRANIX_SUB", "Error in MainActivity check: ${e.message}")
                // On failure setupUI runs a second time, and its container check prevents a second
                // HomeFragment. The user and support listeners are not attached on this path.
                setupUI() // Still setup UI if check fails but user exists
            }
        }
    }

    private fun checkNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 101)
            }
        }
    }

    private fun createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The id "SUPPORT_MESSAGES" must match the channel id used by showLocalNotification,
            // or notifications posted on API 26+ have no channel.
            val channel = android.app.NotificationChannel(
                "SUPPORT_MESSAGES",
                "Support Messages",
                android.app.NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "Notifications for support chat messages"
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onCreate returned early for a missing user, these registrations are still null and
        // the ?. calls do nothing.
        statusListener?.remove()
        versionListener?.remove()
        supportListener?.remove()
        UpdateManager.dismissDialog()
    }

    private fun startMonitoringAppVersion() {
        val packageName = "com.fenranix_mobile.app"
        
        android.util.Log.d("FENRANIX_UPDATE", "Starting monitor for config: $packageName")
        
        // The listener fires once with the current document and again on every change, so update
        // prompts react live to config edits.
        versionListener = db.collection("config").document(packageName)
            .addSnapshotListener { snapshot, e ->
                if (e != null) {
                    android.util.Log.e("FENRANIX_UPDATE", "Snapshot error: ${e.message}")
                    return@addSnapshotListener
                }
                
                if (snapshot != null && snapshot.exists()) {
                    // Cached before evaluation so a later user snapshot can evaluate the same
                    // config.
                    lastConfigSnapshot = snapshot
                    evaluateUpdateStatus(snapshot)
                } else {
                    android.util.Log.w("FENRANIX_UPDATE", "Config document does not exist")
                }
            }
    }

    /**
     * Checks run in a fixed order: local version, user loaded, remote version, then snooze and
     * session dedupe. For example, with latest 12, installed 10, firestoreInstalledVersion 10, an
     * expired snooze and no update in progress, the dialog shows and lastShownVersion becomes 12,
     * so further config snapshots still naming 12 do not show it again.
     */
    private fun evaluateUpdateStatus(snapshot: DocumentSnapshot?) {
        if (snapshot == null || !snapshot.exists()) return
        
        // A missing latest_version_code becomes 0, so any installed code is at least as new and
        // the dialog is dismissed.
        val latestCode = snapshot.getLong("latest_version_code") ?: 0L
        val url = snapshot.getString("update_url") ?: ""
        val isMandatory = snapshot.getBoolean("is_mandatory") ?: false
        val releaseNotes = snapshot.getString("release_notes") ?: ""
        
        val currentCode = UpdateManager.getCurrentVersionCode(this)
        android.util.Log.d("FENRANIX_UPDATE", "Evaluate: Latest=$latestCode, Current=$currentCode, FS_User=$firestoreInstalledVersion, UserLoaded=$isUserLoaded")

        // 1. Local check
        if (currentCode >= latestCode) {
            android.util.Log.d("FENRANIX_UPDATE", "Local version up to date. Dismissing.")
            UpdateManager.dismissDialog()
            lastShownVersion = -1 // Reset for next legit update
            return
        }

        // 2. Must have user data before showing the popup
        if (!isUserLoaded) {
            // No prompt is lost here: the user listener sets isUserLoaded and then calls
            // evaluateUpdateStatus with lastConfigSnapshot.
            android.util.Log.d("FENRANIX_UPDATE", "Waiting for user profile to load before showing update popup...")
            return
        }
        
        // 3. Remote check: Supress if user already has the version
        if (firestoreInstalledVersion >= latestCode) {
            android.util.Log.d("FENRANIX_UPDATE", "User already marked as updated in Firestore ($firestoreInstalledVersion >= $latestCode). Suppressing popup.")
            UpdateManager.dismissDialog()
            return
        }

        // 4. Snooze check
        val currentTime = System.currentTimeMillis()
        // A mandatory update ignores the snooze. For example, with snoozeUntil an hour ahead, an
        // optional update is skipped but a mandatory one is shown.
        if (!UpdateManager.isUpdateInProgress() && (isMandatory || currentTime > snoozeUntil)) {
            // Only show if we haven't already "seen" this version in this session
            if (lastShownVersion != latestCode) {
                android.util.Log.d("FENRANIX_UPDATE", "Showing update dialog for v$latestCode")
                val userId = auth.currentUser?.uid
                UpdateManager.showUpdateDialog(this, userId, url, isMandatory, releaseNotes, latestCode)
                lastShownVersion = latestCode
            }
        }
    }


    private fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    private fun goToSubscription(msg: String) {
        val intent = Intent(this, SubscriptionActivity::class.java)
        intent.putExtra("MESSAGE", msg)
        // Clearing the task removes this activity and anything under it, so Back cannot return to
        // the home screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Support monitoring is started first because it reads the admin status that the caller has
     * already joined on.
     */
    private fun monitorSubscription(userId: String) {
        monitorSupportMessages(userId)
        statusListener = db.collection("users").document(userId)
            .addSnapshotListener { snapshot, e ->
                if (e != null) return@addSnapshotListener
                if (snapshot != null && snapshot.exists()) {
                    val isPremium = snapshot.getBoolean("is_premium") ?: false
                    // A missing trial_start becomes 0, so for a non-premium user the elapsed time
                    // far exceeds the trial length and the account counts as expired.
                    val trialStart = snapshot.getTimestamp("trial_start")?.toDate()?.time ?: 0L
                    val expiryDate = snapshot.getTimestamp("expiry_date")?.toDate()?.time ?: 0L
                    val currentTime = System.currentTimeMillis()
                    
                    // Monitor installed version and snooze
                    syncInstalledVersion(snapshot)
                    // Captured before the overwrite so an increase between two snapshots can be
                    // detected below.
                    val oldFSVersion = firestoreInstalledVersion
                    firestoreInstalledVersion = snapshot.getLong("mobile_version_code") ?: -1L
                    snoozeUntil = snapshot.getTimestamp("update_snooze_until")?.toDate()?.time ?: 0L
                    
                    // Set before the evaluation call so that evaluateUpdateStatus gets past its
                    // user-loaded gate.
                    isUserLoaded = true
                    
                    // RE-EVALUATE LOGIC WHENEVER USER DATA LOADS
                    evaluateUpdateStatus(lastConfigSnapshot)

                    // On the first snapshot oldFSVersion is -1 and this is skipped. A later rise,
                    // such as 10 to 12, closes any open update dialog.
                    if (oldFSVersion != -1L && firestoreInstalledVersion > oldFSVersion) {
                        UpdateManager.dismissDialog()
                    }

                    // A set and passed expiry_date expires the account. Otherwise a non-premium
                    // user expires once 259200000 ms (72 hours) have passed since trial_start. A
                    // premium user with no expiry date is never expired here.
                    var isExpired = false
                    if (expiryDate != 0L && currentTime > expiryDate) {
                        isExpired = true
                    } else if (!isPremium) {
                        if (currentTime - trialStart >= 259200000L) isExpired = true
                    }
                    if (isExpired) goToSubscription("Your subscription has expired.")
                }
            }
    }

    private fun monitorSupportMessages(userId: String) {
        // Lowercased before comparing with ADMIN_EMAIL; a user without an email compares as an
        // empty string.
        val userEmail = auth.currentUser?.email?.lowercase() ?: ""
        // Computed once when the listener is attached, so a later change in admin status does not
        // change this query.
        val isAdmin = AdminConfig.isAdmin() || userEmail == AdminConfig.ADMIN_EMAIL
        
        // Listen to tickets relevant to the user
        var query: Query = db.collection("support_tickets")
        // Admins get every ticket; other users only their own.
        if (!isAdmin) {
            query = query.whereEqualTo("userId", userId)
        }
        
        supportListener = query.addSnapshotListener { snapshot, e ->
            if (e != null) return@addSnapshotListener
            if (snapshot != null) {
                var totalCount = 0
                
                for (doc in snapshot.documents) {
                    // Documents that fail to map to SupportTicket are skipped and add nothing to
                    // the count.
                    val ticket = doc.toObject(SupportTicket::class.java) ?: continue
                    totalCount += if (isAdmin) ticket.adminUnreadCount else ticket.userUnreadCount
                }
                
                // If count increased, show notification
                if (totalCount > totalUnread) {
                    // Only an increase notifies. For example, 2 to 3 posts a notification, while 3
                    // to 1 only updates the badge.
                    showLocalNotification()
                }
                totalUnread = totalCount
                updateSupportBadge(totalCount)
            }
        }
    }

    private fun setupUI() {
        // The ?. skips any view missing from the layout instead of throwing.
        findViewById<ImageButton>(R.id.btn_search)?.setOnClickListener(MainClickListener(this, 0))

        findViewById<ImageButton>(R.id.btn_account)?.setOnClickListener(MainClickListener(this, 1))

        findViewById<ImageButton>(R.id.btn_support)?.setOnClickListener(MainClickListener(this, 2))

        findViewById<TextView>(R.id.app_logo)?.setOnClickListener(MainClickListener(this, 3))

        // After recreation the fragment manager restores the fragment already in the container, so
        // a new HomeFragment is only loaded when it is empty.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            loadFragment(HomeFragment())
        }
    }

    companion object {
        @JvmStatic
        fun openHomeFragment(activity: MainActivity, view: View) = with(activity) {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
            // Re-tapping while Home is shown does not rebuild the fragment.
            if (currentFragment !is HomeFragment) {
                loadFragment(HomeFragment())
            }
        }

        @JvmStatic
        fun openSupportChat(activity: MainActivity, view: View) = with(activity) {
            val intent = Intent(this, SupportChatActivity::class.java)
            startActivity(intent)
        }

        @JvmStatic
        fun openSearch(activity: MainActivity, view: View) = with(activity) {
            startActivity(Intent(this, SearchActivity::class.java))
        }

        @JvmStatic
        fun openAccount(activity: MainActivity, view: View) = with(activity) {
            startActivity(Intent(this, AccountActivity::class.java))
        }
    }

    private fun loadFragment(fragment: Fragment) {
        // allowStateLoss lets the commit run after onSaveInstanceState without throwing, at the
        // cost of the transaction possibly not being restored.
        supportFragmentManager.commit(allowStateLoss = true) {
            replace(R.id.container, fragment)
        }
    }

    private fun showLocalNotification() {
        val intent = Intent(this, SupportChatActivity::class.java)
        // The same request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent.
        // FLAG_IMMUTABLE is required for PendingIntents on API 31+.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val builder = NotificationCompat.Builder(this, "SUPPORT_MESSAGES")
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle("FENRANIX Support")
            .setContentText("You have a new support message.")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        // Using a fixed id means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(1001, builder.build())
    }

    /**
     * A stored pending_update_version takes priority over comparing codes. Writes are
     * asynchronous: the preference is cleared and the field is updated only in the success
     * callback, so a failed write leaves the preference set and the next user snapshot tries
     * again.
     */
    private fun syncInstalledVersion(snapshot: DocumentSnapshot) {
        try {
            val prefs = getSharedPreferences("app_settings", Context.MODE_PRIVATE)
            val pendingVersion = prefs.getLong("pending_update_version", -1L)
            val firestoreVersion = snapshot.getLong("mobile_version_code") ?: -1L
            
            android.util.Log.d("FENRANIX_UPDATE", "Sync Check: Firestore=$firestoreVersion, Pending=$pendingVersion")

            // PRIORITY RECOVERY: If we have a pending version, FORCE mark it regardless of current local version
            if (pendingVersion != -1L) {
                android.util.Log.d("FENRANIX_UPDATE", "Detected return from update. Forced marking Firestore as v$pendingVersion")
                // The snapshot id is the user document id, so this writes back into the document
                // being listened to.
                db.collection("users").document(snapshot.id)
                    .set(mapOf("mobile_version_code" to pendingVersion), SetOptions.merge())
                    .addOnSuccessListener {
                        prefs.edit().remove("pending_update_version").apply()
                        firestoreInstalledVersion = pendingVersion
                        android.util.Log.d("FENRANIX_UPDATE", "Forced sync successful. Pending flag cleared.")
                    }
                // Returning here skips the local-versus-remote comparison, even when the installed
                // code differs from the pending one.
                return
            }

            // LEGACY SYNC: If no pending version, but local is NEWER than Firestore
            val currentVersion = UpdateManager.getCurrentVersionCode(this)
            // For example, installed 15 against Firestore 14 writes 15; a missing remote value is
            // -1, so any installed code is written.
            if (currentVersion > firestoreVersion) {
                android.util.Log.d("FENRANIX_UPDATE", "Local version ($currentVersion) is newer than Firestore ($firestoreVersion). Updating...")
                db.collection("users").document(snapshot.id)
                    .set(mapOf("mobile_version_code" to currentVersion), SetOptions.merge())
                    .addOnSuccessListener {
                        firestoreInstalledVersion = currentVersion
                    }
            } else {
                firestoreInstalledVersion = firestoreVersion
            }
        } catch (e: Exception) {
            android.util.Log.e("FENRANIX_UPDATE", "Sync failed", e)
        }
    }

    private fun updateSupportBadge(count: Int) {
        // Returns quietly when the layout has no badge view.
        val badgeView = findViewById<TextView>(R.id.tv_badge_count) ?: return
        
        if (count > 0) {
            badgeView.visibility = View.VISIBLE
            // Counts above 9 are capped, so 12 displays as "9+".
            badgeView.text = if (count > 9) "9+" else count.toString()
        } else {
            badgeView.visibility = View.GONE
        }
    }
}
