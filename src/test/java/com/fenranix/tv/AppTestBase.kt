/*
 * Base class for the app's Robolectric tests. Its helpers pump the main looper while polling, so
 * Firebase tasks and listeners can finish inside a test.
 */
package com.fenranix.tv

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServers

/**
 * Runs each test against fresh stand-in data: the stub servers up and unpaid, nobody signed in,
 * the Firestore collections the app uses emptied, and this device's ANDROID_ID set.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val auth: FirebaseAuth get() = FirebaseAuth.getInstance()
    protected val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    @Before
    fun resetServices() {
        // Both stub server flags are reset to refusal, so a test must opt in to a plan sale or a
        // receipt being accepted.
        StubServers.start()
        StubServers.planSellerAccepts = false
        StubServers.receiptVerifierAccepts = false
        auth.signOut()
        // Deleting a document does not delete its subcollections, so each document's messages are
        // deleted first.
        for (name in listOf("users", "devices", "devices_tv", "transactions", "config", "support_tickets")) {
            for (doc in await(db.collection(name).get()).documents) {
                val messages = db.collection(name).document(doc.id).collection("messages")
                await(messages.get()).documents.forEach { await(messages.document(it.id).delete()) }
                await(db.collection(name).document(doc.id).delete())
            }
        }
        // The app reads this as the device id for its device bindings.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, DEVICE_ID)
    }

    /** Runs what is due on the main looper. */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, letting background work finish. */
    protected fun waitFor(what: String = "condition", timeoutMs: Long = 15_000, condition: () -> Boolean) {
        // The deadline is in nanoseconds, so a 15000 ms timeout adds 15,000,000,000 ns.
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (true) {
            idle()
            if (condition()) return
            if (System.nanoTime() > end) throw AssertionError("Timed out waiting for $what")
            // The short sleep lets background threads make progress between looper passes.
            Thread.sleep(20)
        }
    }

    /**
     * Waits while idling the main looper, so callbacks posted there can run. result throws if the
     * task failed.
     */
    protected fun <T> await(task: Task<T>): T {
        waitFor("task") { task.isComplete }
        return task.result
    }

    /** Creates an e-mail account, which signs it in. */
    protected fun signUp(email: String, password: String = "secret123"): FirebaseUser =
        await(auth.createUserWithEmailAndPassword(email, password)).user!!

    protected fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Removes and returns the oldest started intent, or null when none is left.
     */
    protected fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    companion object {
        const val DEVICE_ID = "device-under-test"
    }
}
