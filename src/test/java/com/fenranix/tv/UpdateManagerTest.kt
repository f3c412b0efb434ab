/*
 * Tests UpdateManager. checkUpdate compares latest_version_code in a config document with the
 * user's stored mobile_version_code, or with the installed version when there is no user. It then
 * calls back either with version, URL, mandatory flag and notes, or with up to date.
 * showUpdateDialog offers the update: mandatory ones can't be put off, and optional ones offer
 * snooze spans written to the user's profile. Accepting starts a DownloadManager request, a
 * progress dialog and a completion receiver. The finished file is checked for size and signing
 * key, and install permission is requested before the installer intent is started.
 */
package com.fenranix.tv

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class UpdateManagerTest : AppTestBase() {

    /**
     * Lazy, so a test that never needs an activity doesn't build one.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    /**
     * Waits for either callback. It returns the four offered values as a list, or "up to date".
     */
    private fun check(uid: String?): Any {
        var result: Any? = null
        UpdateManager.checkUpdate(app, uid, { v, url, mandatory, notes -> result = listOf(v, url, mandatory, notes) }) {
            result = "up to date"
        }
        waitFor("check") { result != null }
        return result!!
    }

    /** UpdateManager keeps its dialogs between tests; one left open would fail the next test's dismiss. */
    @After
    fun closeUpdateDialogs() = UpdateManager.dismissDialog()

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the title from AppCompat's title view, because AlertDialog has no getter for it.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun offerUpdate(mandatory: Boolean, screen: Context = activity): AlertDialog {
        UpdateManager.showUpdateDialog(screen, "u1", "https://apk.example/v5.apk", mandatory, "Fixes", 5)
        return latestDialog().also { assertEquals("New Update Available", title(it)) }
    }

    @Test
    fun checkComparesConfigWithTheUsersStoredVersionOrTheInstalledOne() {
        val config = db.collection("config").document("com.fenranix_mobile.app")
        val user = db.collection("users").document("u1")
        // With no config document yet, the result is up to date.
        assertEquals("up to date", check("u1"))
        await(config.set(mapOf("latest_version_code" to 5L, "update_url" to "https://apk.example/v5.apk",
            "is_mandatory" to true, "release_notes" to "Fixes")))
        await(user.set(mapOf("mobile_version_code" to 4L)))
        assertEquals(listOf(5L, "https://apk.example/v5.apk", true, "Fixes"), check("u1"))
        // Without a uid the installed version is compared. It lies below 5 and is at least 1, as
        // the last check in this test shows.
        assertEquals(5L, (check(null) as List<*>)[0])
        await(user.set(mapOf("mobile_version_code" to 5L)))
        assertEquals("up to date", check("u1"))
        // Lowering the latest code to 1 leaves no update for the installed app.
        await(config.update("latest_version_code", 1L))
        assertEquals("up to date", check(null))
    }

    @Test
    fun mandatoryUpdateCannotBePutOffAndOptionalOneSnoozes() {
        val mandatory = offerUpdate(true)
        // The mandatory dialog can't be cancelled and hides Remind Me Later.
        assertFalse(shadowOf(mandatory).isCancelable)
        assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)

        // Snooze entry index maps to the minutes listed here, so entry 1 is 60 minutes.
        for ((index, minutes) in listOf(15, 60, 24 * 60).withIndex()) {
            val optional = offerUpdate(false)
            assertTrue(shadowOf(optional).isCancelable)
            assertEquals("Remind Me Later", optional.getButton(DialogInterface.BUTTON_NEGATIVE).text)
            click(optional, DialogInterface.BUTTON_NEGATIVE)
            val snooze = latestDialog()
            assertEquals("Snooze Update", title(snooze))
            snooze.listView.performItemClick(snooze.listView, index, 0)
            val until = await(db.collection("users").document("u1").get()).getTimestamp("update_snooze_until")!!
            val ahead = until.toDate().time - System.currentTimeMillis()
            // The snooze end must lie within five seconds before now plus the chosen span. For 60
            // minutes that is 3,595,000 to 3,600,000 ms ahead.
            assertTrue("$minutes min: $ahead ms", ahead in (minutes * 60_000L - 5_000)..minutes * 60_000L)
        }
    }

    @Test
    fun downloadedUpdateIsCheckedBeforeInstalling() {
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // This is where the download is expected to land, and its size and signer are what get
        // checked on completion.
        val apk = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fenranix_update.apk")
        fun download(status: Int, size: Int) {
            click(offerUpdate(true), DialogInterface.BUTTON_POSITIVE)
            val progress = latestDialog()
            assertEquals("Downloading Update", title(progress))
            // Takes the newest request id that still has a stored request, because ids accumulate
            // across downloads within this test.
            val id = (0L..downloads.requestCount).last { downloads.getRequest(it) != null }
            val request = shadowOf(downloads.getRequest(id))
            assertEquals("https://apk.example/v5.apk", request.uri.toString())
            request.status = status
            // Writes the file that the finished download would leave behind.
            apk.writeBytes(ByteArray(size))
            val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id)
            // Android hands a receiver registered on the application that application.
            shadowOf(app).getReceiversForIntent(done).single().onReceive(app, done)
            idle()
            assertFalse(progress.isShowing)
        }
        // A failed download reports its reason code, and the offered version 5 is kept as
        // pending_update_version.
        download(DownloadManager.STATUS_FAILED, 0)
        assertEquals("Download failed (Error 0)", latestToast())
        assertEquals(5L, app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getLong("pending_update_version", 0))
        // A file of exactly 1,048,576 bytes is reported as corrupted, while 1,048,577 bytes gets
        // past that check to verification.
        download(DownloadManager.STATUS_SUCCESSFUL, 1 shl 20)
        assertEquals("Update file is corrupted", latestToast())
        download(DownloadManager.STATUS_SUCCESSFUL, (1 shl 20) + 1)
        assertEquals("Update file could not be verified", latestToast())
        ShadowToast.reset()

        // Stands the file in as an APK of this app signed with another key, then with the installed app's key.
        val pm = shadowOf(app.packageManager)
        val key = Signature("30820122")
        pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(key)
        fun archive(signer: Signature) = pm.setPackageArchiveInfo(apk.absolutePath,
            PackageInfo().apply { packageName = app.packageName; signatures = arrayOf(signer) })
        // An archive signed by a different key is refused, just like one that can't be read.
        archive(Signature("30820133"))
        download(DownloadManager.STATUS_SUCCESSFUL, (1 shl 20) + 1)
        assertEquals("Update file could not be verified", latestToast())
        archive(key)
        download(DownloadManager.STATUS_SUCCESSFUL, (1 shl 20) + 1)
        // With a matching key but no install permission, the dialog leads to this app's
        // unknown-sources settings page.
        val permission = latestDialog()
        assertEquals("Permission Required", title(permission))
        click(permission, DialogInterface.BUTTON_POSITIVE)
        val settings = nextStarted(activity)!!
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        pm.setCanRequestPackageInstalls(true)
        // Once the permission is granted, the same file goes to the installer through the app's
        // FileProvider.
        download(DownloadManager.STATUS_SUCCESSFUL, (1 shl 20) + 1)
        val install = nextStarted(activity)!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.fenranix_mobile.app.fileprovider", install.data!!.authority)
    }

    @Test
    fun downloadEndIsHandledWhenCancelledOrWhenItsScreenIsGone() {
        val downloads = app.getSystemService(DownloadManager::class.java)
        fun start(screen: Context): Long {
            click(offerUpdate(true, screen), DialogInterface.BUTTON_POSITIVE)
            // Accepting marks an update as in progress until its completion is handled.
            assertTrue(UpdateManager.isUpdateInProgress())
            return shadowOf(downloads).let { d -> (0L..d.requestCount).last { d.getRequest(it) != null } }
        }
        fun complete(id: Long) {
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            idle()
        }
        // Cancelled from the notification: its row is gone when the broadcast comes.
        val cancelled = start(activity)
        val progress = latestDialog()
        // Removing the request deletes its row, as cancelling from the notification would.
        downloads.remove(cancelled)
        complete(cancelled)
        assertFalse(progress.isShowing)
        assertFalse(UpdateManager.isUpdateInProgress())

        // The screen that started it is destroyed first, and Android drops the receivers registered on it.
        val onScreen = mutableListOf<BroadcastReceiver>()
        // The wrapper records every receiver registered through it, so the test can unregister
        // them as destroying the screen would.
        val screen = object : ContextWrapper(activity) {
            override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int) =
                super.registerReceiver(receiver, filter, flags).also { onScreen += receiver!! }
        }
        val id = start(screen)
        shadowOf(shadowOf(downloads).getRequest(id)).status = DownloadManager.STATUS_FAILED
        onScreen.forEach(app::unregisterReceiver)
        complete(id)
        // In-progress state must still clear after the starting screen's receivers are gone.
        assertFalse(UpdateManager.isUpdateInProgress())
    }
}
