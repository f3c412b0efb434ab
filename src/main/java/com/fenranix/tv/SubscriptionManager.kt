/*
 * Decides whether the signed-in Firebase user may use the app on this device, and with which
 * status, using Firestore as the only store. checkSubscriptionStatus first checks a per-device
 * email claim, kept in separate collections for TV and mobile. It then reads the user's profile,
 * creating it on first sign-in, binds the device slot and works out the status from the premium
 * flag, trial start and expiry. purchaseSubscription sends the plan name and a refreshed ID token
 * to a backend over HTTP, so premium fields are written elsewhere and picked up by the next status
 * check. unbindDevice clears both the claim and the profile slot for the current device type.
 */
package com.fenranix.tv

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MemoryCacheSettings
import com.google.firebase.firestore.firestoreSettings
import com.google.gson.Gson
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Singleton, so its init block runs once on first access, before any of its methods use the shared
 * Firestore instance.
 */
object SubscriptionManager {

    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * One client is reused for every purchase request, with 30-second connect and read limits.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * DEVICE_LIMIT_REACHED covers two cases: the device is claimed by another email, or the
     * profile's slot for this device type is bound to a different device.
     */
    enum class SubscriptionStatus {
        TRIAL, PREMIUM, EXPIRED, DEVICE_LIMIT_REACHED
    }

    /**
     * Durations are in milliseconds, so WEEKLY is 7*24*60*60*1000 = 604,800,000. Only the
     * constant's name is sent to the backend.
     */
    enum class PlanType(val price: Double, val durationMs: Long, val displayName: String) {
        DAILY(25.0, 24 * 60 * 60 * 1000L, "VIP Daily"),
        WEEKLY(79.0, 7 * 24 * 60 * 60 * 1000L, "VIP Weekly"),
        MONTHLY(199.0, 30 * 24 * 60 * 60 * 1000L, "VIP Monthly")
    }

    /**
     * Firestore settings can only be set before the instance is first used, so a late call throws
     * and is just logged. The memory cache keeps no data on disk between app runs.
     */
    init {
        try {
            db.firestoreSettings = firestoreSettings {
                setLocalCacheSettings(MemoryCacheSettings.newBuilder().build())
            }
            Log.d("FENRANIX_SUB", "Firestore persistence disabled (Memory Cache only)")
        } catch (e: Exception) {
            Log.w("FENRANIX_SUB", "Firestore settings already configured: ${e.message}")
        }
    }

    /**
     * The UI mode picks both the claim collection and the profile field, so one account can hold
     * one TV and one mobile device at the same time.
     */
    private fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    suspend fun checkSubscriptionStatus(context: Context): SubscriptionStatus {
        try {
            val currentUser = auth.currentUser
            if (currentUser == null) {
                Log.e("FENRANIX_SUB", "No user logged in")
                return SubscriptionStatus.EXPIRED
            }

            // A missing email becomes an empty string, which skips the global email lock below.
            val email = currentUser.email?.lowercase()?.trim() ?: ""
            // If no ANDROID_ID is available, every such device shares the key "unknown".
            val currentDeviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
            val nowMs = System.currentTimeMillis()

            val isTv = isTvDevice(context)
            val devicesCollection = if (isTv) "devices_tv" else "devices"
            val deviceField = if (isTv) "tv_device" else "mobile_device"

            Log.d("FENRANIX_SUB", "Checking Firestore status for UID: ${currentUser.uid} (isTV=$isTv)")

            // 🔒 1. Check Global Email Lock in the separate devices collection
            if (email.isNotEmpty()) {
                val deviceDoc = db.collection(devicesCollection).document(currentDeviceId).get().await()
                if (deviceDoc.exists()) {
                    val docEmail = deviceDoc.getString("email")?.lowercase()?.trim()
                    // A claim that has no email field is not treated as a conflict.
                    if (docEmail != null && docEmail != email) {
                        Log.w("FENRANIX_SUB", "Device belongs to another email: $docEmail")
                        return SubscriptionStatus.DEVICE_LIMIT_REACHED
                    }
                } else {
                    // Example: this email already claims TV "abc" and the current TV is "xyz". The
                    // query returns "abc", whose id differs, so the result is
                    // DEVICE_LIMIT_REACHED.
                    val existingEmailDevices = db.collection(devicesCollection).whereEqualTo("email", email).get().await()
                    for (doc in existingEmailDevices.documents) {
                        if (doc.id != currentDeviceId) {
                            Log.w("FENRANIX_SUB", "Email $email is already on another ${if (isTv) "TV" else "Mobile"}")
                            return SubscriptionStatus.DEVICE_LIMIT_REACHED
                        }
                    }
                    // Claim the device for this email in the separate collection
                    db.collection(devicesCollection).document(currentDeviceId).set(mapOf("email" to email)).await()
                    Log.d("FENRANIX_SUB", "Device registered to $email in $devicesCollection")
                }
            }

            val userRef = db.collection("users").document(currentUser.uid)
            
            // A read that takes longer than 15 seconds gives null, which becomes the exception
            // thrown just below; the outer catch shows a toast and rethrows it.
            val docSnapshot = withTimeoutOrNull(15000L) {
                userRef.get().await()
            }

            if (docSnapshot == null) {
                throw Exception("Connection Timeout: Firestore is not responding")
            }

            if (!docSnapshot.exists()) {
                Log.d("FENRANIX_SUB", "User doc doesn't exist. Creating in Firestore...")
                // New profiles get a 3-day trial. Expiry is computed from the client clock, while
                // trial_start uses the server timestamp.
                val trialDurationMs = 3 * 24 * 60 * 60 * 1000L // 3 days
                val expiryDate = Date(nowMs + trialDurationMs)
                
                val userProfile = hashMapOf(
                    "email" to email,
                    "trial_start" to FieldValue.serverTimestamp(),
                    "expiry_date" to Timestamp(expiryDate),
                    "is_premium" to false,
                    "wallet_balance" to 0.0,
                    "active_plan" to "",
                    "mobile_device" to (if (!isTv) currentDeviceId else ""),
                    "tv_device" to (if (isTv) currentDeviceId else "")
                )
                userRef.set(userProfile).await()
                Log.d("FENRANIX_SUB", "User profile created successfully")
                return SubscriptionStatus.TRIAL
            } else {
                // Missing fields fall back to false or 0L, and 0L means "not set" in the checks
                // below.
                val isPremium = docSnapshot.getBoolean("is_premium") ?: false
                val expiryDate = docSnapshot.getTimestamp("expiry_date")?.toDate()?.time ?: 0L
                val trialStartDate = docSnapshot.getTimestamp("trial_start")?.toDate()?.time ?: 0L
                
                // 🛑 Shared Subscription Logic (One Slot, Two Devices)
                // Only the premium expiry is checked here.
                
                if (isPremium && expiryDate != 0L && nowMs > expiryDate) {
                    return SubscriptionStatus.EXPIRED
                }

                // 🛑 Device Locking: one TV and one Mobile slot per profile
                val lockedDeviceId = docSnapshot.getString(deviceField) ?: ""
                
                // An empty slot is claimed by updating only this field, leaving the other device
                // type's slot alone.
                if (lockedDeviceId.isEmpty()) {
                    // First time logging in on this device type, bind it
                    userRef.update(deviceField, currentDeviceId).await()
                    Log.d("FENRANIX_SUB", "Bound $deviceField to $currentDeviceId")
                } else if (lockedDeviceId != currentDeviceId) {
                    Log.w("FENRANIX_SUB", "Profile $deviceField ($lockedDeviceId) mismatch with current ($currentDeviceId)")
                    return SubscriptionStatus.DEVICE_LIMIT_REACHED
                }

                if (isPremium) {
                    return SubscriptionStatus.PREMIUM
                }

                val trialDurationMs = 3 * 24 * 60 * 60 * 1000L
                // If trial_start is missing it counts as 0, so diffMs is huge and the decision
                // falls to the expiry check. Example: a trial started 2 days ago gives TRIAL. One
                // started 4 days ago with an expiry already passed gives EXPIRED.
                val diffMs = nowMs - trialStartDate
                if (diffMs < trialDurationMs) {
                    return SubscriptionStatus.TRIAL
                }

                // A non-premium profile with a future expiry_date is still reported as TRIAL.
                if (expiryDate != 0L && nowMs < expiryDate) {
                    return SubscriptionStatus.TRIAL
                }
                 
                return SubscriptionStatus.EXPIRED
            }
        } catch (e: Exception) {
            Log.e("FENRANIX_SUB", "Firestore Global Error: ${e.message}", e)
            // Toasts must be shown on the main thread. The exception is then rethrown, so callers
            // must handle it.
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "System Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
            throw e
        }
    }

    sealed class PurchaseResult {
        object Success : PurchaseResult()
        data class Error(val message: String) : PurchaseResult()
    }

    /**
     * Failures come back as Error values rather than exceptions, including the not-logged-in case.
     */
    suspend fun purchaseSubscription(type: PlanType): PurchaseResult {
        val user = auth.currentUser ?: return PurchaseResult.Error("Not logged in")
        return try {
            // Passing true forces Firebase to refresh the ID token, so the backend gets a current
            // one.
            val token = withContext(Dispatchers.IO) {
                user.getIdToken(true).await().token
            }
            
            val requestBody = mapOf("planType" to type.name)
            val json = Gson().toJson(requestBody)
            val mediaType = "application/json".toMediaType()
            val body = json.toRequestBody(mediaType)
            
            val request = Request.Builder()
                .url("https://plan-seller.example")
                .addHeader("Authorization", "Bearer $token")
                .post(body)
                .build()
            
            // execute() blocks until the response arrives, so it runs on the IO dispatcher.
            val response = withContext(Dispatchers.IO) {
                client.newCall(request).execute()
            }
            
            // The body can be read only once, so its text is kept and parsed here whatever the
            // status.
            val responseText = response.body?.string() ?: ""
            val resMap = Gson().fromJson(responseText, Map::class.java)
            
            // Only the HTTP status decides success; the contents of a 2xx body are not inspected.
            if (response.isSuccessful) {
                PurchaseResult.Success
            } else {
                val errorMap = resMap!!
                // The error text comes from the "error" key, then the "message" key, then a fixed
                // default.
                val errorMsg = errorMap["error"] as? String ?: errorMap["message"] as? String ?: "Purchase failed"
                PurchaseResult.Error(errorMsg)
            }
        } catch (e: Exception) {
            // Any exception thrown in the block, including from the network or JSON parsing,
            // becomes an Error carrying its message.
            PurchaseResult.Error(e.message ?: "Network error")
        }
    }

    /**
     * Returns quietly if no user or email is present, and only logs failures. The claim is deleted
     * first; if that throws, the profile slot is not cleared.
     */
    suspend fun unbindDevice(context: Context) {
        val user = auth.currentUser ?: return
        val email = user.email ?: return
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "unknown"
        val isTv = isTvDevice(context)
        val devicesCollection = if (isTv) "devices_tv" else "devices"
        val deviceField = if (isTv) "tv_device" else "mobile_device"
        
        try {
            // Delete from devices collection
            db.collection(devicesCollection).document(deviceId).delete().await()
            // Update main user profile to remove the device binding
            db.collection("users").document(user.uid).update(deviceField, "").await()
            Log.d("FENRANIX_SUB", "Device unbound successfully from $devicesCollection for $email")
        } catch (e: Exception) {
            Log.w("FENRANIX_SUB", "Error unbinding device: ${e.message}")
        }
    }
}
