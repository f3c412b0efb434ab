/*
 * Tests SubscriptionManager against the backend. checkSubscriptionStatus returns TRIAL, PREMIUM,
 * EXPIRED or DEVICE_LIMIT_REACHED based on the user's profile and two device maps: devices for
 * phones and devices_tv in television mode, each keyed by device id and holding the bound email.
 * The profile has one mobile_device slot and one tv_device slot. The first check creates the
 * profile with a three-day trial and binds this device. Purchases go through the plan seller in
 * StubServers, and unbindDevice releases both the binding and the slot.
 */
package com.fenranix.tv

import android.app.UiModeManager
import android.content.res.Configuration
import com.fenranix.tv.SubscriptionManager.PlanType
import com.fenranix.tv.SubscriptionManager.PurchaseResult
import com.fenranix.tv.SubscriptionManager.SubscriptionStatus.DEVICE_LIMIT_REACHED
import com.fenranix.tv.SubscriptionManager.SubscriptionStatus.EXPIRED
import com.fenranix.tv.SubscriptionManager.SubscriptionStatus.PREMIUM
import com.fenranix.tv.SubscriptionManager.SubscriptionStatus.TRIAL
import com.google.firebase.Timestamp
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

class SubscriptionManagerTest : AppTestBase() {
    /**
     * Milliseconds in one day.
     */
    private val day = 86_400_000L

    /**
     * Blocks on the suspending check, so each call sees the writes awaited before it.
     */
    private fun check() = runBlocking { SubscriptionManager.checkSubscriptionStatus(app) }

    /**
     * Returns a timestamp ms before now, so a negative value lands in the future.
     */
    private fun ago(ms: Long) = Timestamp(Date(System.currentTimeMillis() - ms))

    private fun doc(collection: String, id: String) = await(db.collection(collection).document(id).get())

    @Test
    fun deviceLockAllowsOneEmailPerDeviceAndOneDevicePerEmail() {
        val user = signUp("sub-lock@mail.example")
        await(db.collection("devices").document(DEVICE_ID).set(mapOf("email" to "owner@mail.example")))
        // The device is bound to another email.
        assertEquals(DEVICE_LIMIT_REACHED, check())

        await(db.collection("devices").document(DEVICE_ID).delete())
        // The device is free, but this email is bound to a different phone. The refused check must
        // not claim the device.
        await(db.collection("devices").document("phone-2").set(mapOf("email" to "sub-lock@mail.example")))
        assertEquals(DEVICE_LIMIT_REACHED, check())
        assertFalse(doc("devices", DEVICE_ID).exists())

        // In television mode the check uses devices_tv and the tv_device slot, where this email
        // isn't bound yet, so it passes and binds there.
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertEquals(TRIAL, check())
        assertEquals("sub-lock@mail.example", doc("devices_tv", DEVICE_ID).getString("email"))
        assertEquals(DEVICE_ID, doc("users", user.uid).getString("tv_device"))
    }

    @Test
    fun firstCheckCreatesAThreeDayTrialProfile() {
        val user = signUp("sub-new@mail.example")
        assertEquals(TRIAL, check())

        val profile = doc("users", user.uid)
        val now = System.currentTimeMillis().toDouble()
        // Times are compared within one minute: the expiry should be about now plus 259,200,000
        // ms, and trial_start about now.
        assertEquals(now + 3 * day, profile.getTimestamp("expiry_date")!!.toDate().time.toDouble(), 60_000.0)
        assertEquals(now, profile.getTimestamp("trial_start")!!.toDate().time.toDouble(), 60_000.0)
        assertEquals(0.0, profile.getDouble("wallet_balance")!!, 0.0)
        assertEquals(false, profile.getBoolean("is_premium"))
        assertEquals(DEVICE_ID, profile.getString("mobile_device"))
        assertEquals("sub-new@mail.example", doc("devices", DEVICE_ID).getString("email"))
        // A second check finds the existing profile and binding and stays in trial.
        assertEquals(TRIAL, check())
    }

    @Test
    fun statusFollowsPremiumExpiryAndTheTrial() {
        val user = signUp("sub-expiry@mail.example")
        fun statusWith(premium: Boolean, trialStart: Long, expiry: Long): SubscriptionManager.SubscriptionStatus {
            val profile = mapOf("is_premium" to premium, "trial_start" to ago(trialStart), "expiry_date" to ago(expiry), "mobile_device" to DEVICE_ID)
            await(db.collection("users").document(user.uid).set(profile))
            return check()
        }
        // Premium with expiry a day ahead is PREMIUM. Premium with a passed expiry is EXPIRED.
        // Non-premium within its expiry is TRIAL. Non-premium four days after the trial start,
        // with the expiry passed, is EXPIRED.
        assertEquals(PREMIUM, statusWith(true, 10 * day, -day))
        assertEquals(EXPIRED, statusWith(true, day, day))
        assertEquals(TRIAL, statusWith(false, day, -2 * day))
        assertEquals(EXPIRED, statusWith(false, 4 * day, day))
    }

    @Test
    fun eachDeviceSlotBindsOnceAndRefusesAnotherDevice() {
        val user = signUp("sub-slot@mail.example")
        val profile = db.collection("users").document(user.uid)
        // An empty mobile slot counts as free and is claimed by this device, while tv_device is
        // left as it is in phone mode.
        await(profile.set(mapOf("is_premium" to true, "expiry_date" to ago(-day), "mobile_device" to "", "tv_device" to "tv-1")))
        assertEquals(PREMIUM, check())
        assertEquals(DEVICE_ID, doc("users", user.uid).getString("mobile_device"))

        // The slot is now held by another phone.
        await(profile.update("mobile_device", "phone-2"))
        assertEquals(DEVICE_LIMIT_REACHED, check())
    }

    @Test
    fun planPurchaseGoesThroughThePlanSeller() {
        signUp("sub-buy@mail.example")
        val unpaid = runBlocking { SubscriptionManager.purchaseSubscription(PlanType.DAILY) }
        // The comparison relies on Error values being equal when their messages match, so the
        // seller's text must match exactly.
        assertEquals(PurchaseResult.Error("Payment required: no payment method on file"), unpaid)

        StubServers.planSellerAccepts = true
        assertEquals(PurchaseResult.Success, runBlocking { SubscriptionManager.purchaseSubscription(PlanType.WEEKLY) })
    }

    @Test
    fun unbindDeviceFreesTheDeviceAndTheSlot() {
        val user = signUp("sub-unbind@mail.example")
        // The first check binds the device, so unbinding has something to release.
        check()
        runBlocking { SubscriptionManager.unbindDevice(app) }

        assertFalse(doc("devices", DEVICE_ID).exists())
        assertEquals("", doc("users", user.uid).getString("mobile_device"))
    }
}
