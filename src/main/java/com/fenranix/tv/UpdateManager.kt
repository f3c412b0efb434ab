/*
 * Checks a remote Firestore config document for a newer version code, then offers, downloads,
 * verifies and installs the update APK. A caller runs checkUpdate and passes its results to
 * showUpdateDialog; "Update Now" leads to startDownload, whose completion receiver checks the
 * file's size and signature before installApk opens the system installer. The singleton keeps the
 * open dialogs, the current download id and a busy flag, and every method that touches these
 * fields shares them. Snooze choices are written back to the user's Firestore document.
 */
package com.fenranix.tv

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import java.io.File
import java.util.Date

/**
 * As a Kotlin object, every field below is shared process-wide by all callers and screens.
 */
object UpdateManager {
    private const val TAG = "UpdateManager"
    private val db = FirebaseFirestore.getInstance()
    /**
     * Only the update prompt is held here, so dismissDialog can close it before another prompt
     * opens.
     */
    private var currentDialog: AlertDialog? = null
    private var progressDialog: AlertDialog? = null
    /**
     * Stays -1 until enqueue succeeds; the completion receiver matches broadcasts against this
     * value, and each new startDownload overwrites it.
     */
    private var downloadId: Long = -1
    /**
     * Set just before enqueue and cleared on enqueue failure or when the matching completion
     * broadcast arrives; while true, startDownload returns early.
     */
    private var isDownloading = false
    
    /**
     * The baseline compared with the global latest version depends on the inputs: with a uid it is
     * the user document's mobile_version_code, or the installed version code if that read fails;
     * without a uid it is always the installed version code. Callback arguments are version, url,
     * mandatory flag and release notes, in that order.
     */
    fun checkUpdate(context: Context, uid: String?, onNewVersion: (Long, String, Boolean, String) -> Unit, onUpToDate: () -> Unit) {
        db.collection("config").document("com.fenranix_mobile.app").get()
            .addOnSuccessListener { snapshot: DocumentSnapshot? ->
                if (snapshot == null || !snapshot.exists()) {
                    // A missing config document counts as up to date, not as an error.
                    onUpToDate()
                    return@addOnSuccessListener
                }

                // A missing field becomes 0, which never exceeds a baseline of 0 or more, so no
                // update is reported.
                val globalLatest = snapshot.getLong("latest_version_code") ?: 0L
                
                if (uid != null) {
                    db.collection("users").document(uid).get()
                        .addOnSuccessListener { userDoc ->
                            val userLatest = if (userDoc.exists()) userDoc.getLong("mobile_version_code") ?: 0L else 0L
                            // A missing user document or field counts as 0. For example, a global
                            // latest of 42 against that 0 reports an update whatever version is
                            // installed.
                            Log.d(TAG, "CheckUpdate: Latest=$globalLatest, UserVersion=$userLatest")
                            if (globalLatest > userLatest) {
                                // A missing URL or missing notes become empty strings, and a
                                // missing flag means not mandatory; startDownload replaces an
                                // unusable URL.
                                val url = snapshot.getString("update_url") ?: ""
                                val mandatory = snapshot.getBoolean("is_mandatory") ?: false
                                val releaseNotes = snapshot.getString("release_notes") ?: ""
                                onNewVersion(globalLatest, url, mandatory, releaseNotes)
                            } else {
                                onUpToDate()
                            }
                        }
                        .addOnFailureListener {
                            Log.e(TAG, "Error fetching user version", it)
                            // When the user document can't be read, the installed version code is
                            // the baseline instead.
                            if (globalLatest > getCurrentVersionCode(context)) {
                                val url = snapshot.getString("update_url") ?: ""
                                val mandatory = snapshot.getBoolean("is_mandatory") ?: false
                                val releaseNotes = snapshot.getString("release_notes") ?: ""
                                onNewVersion(globalLatest, url, mandatory, releaseNotes)
                            } else {
                                onUpToDate()
                            }
                        }
                } else {
                    // Example: latest 12 and installed 11 gives onNewVersion(12, ...); latest 11
                    // gives onUpToDate.
                    if (globalLatest > getCurrentVersionCode(context)) {
                        val url = snapshot.getString("update_url") ?: ""
                        val mandatory = snapshot.getBoolean("is_mandatory") ?: false
                        val releaseNotes = snapshot.getString("release_notes") ?: ""
                        onNewVersion(globalLatest, url, mandatory, releaseNotes)
                    } else {
                        onUpToDate()
                    }
                }
            }
            .addOnFailureListener { 
                Log.e(TAG, "Error checking version", it)
                // A failed config read is reported as up to date, so a network error shows no
                // prompt.
                onUpToDate()
            }
    }
    
    /**
     * The message is the notes, a blank line, then the version line; with empty notes only the
     * version line is shown. A mandatory prompt can't be cancelled and has no negative button, so
     * "Update Now" is its only exit.
     */
    fun showUpdateDialog(context: Context, uid: String?, url: String, isMandatory: Boolean, notes: String, latestVersion: Long, onDownloadStart: (() -> Unit)? = null) {
        Log.d(TAG, "showUpdateDialog: latestVersion=$latestVersion, url=$url")
        // This also closes any progress dialog, since dismissDialog clears both.
        dismissDialog()
        val message = buildString {
            if (notes.isNotEmpty()) {
                append(notes)
                append("\n\n")
            }
            append("A new version of FENRANIX (v$latestVersion) is available.")
        }
        
        val builder = AlertDialog.Builder(context, R.style.AppDialogTheme)
            .setTitle("New Update Available")
            .setMessage(message)
            .setCancelable(!isMandatory)
            .setPositiveButton("Update Now") { _, _ ->
                onDownloadStart?.invoke()
                // The target version is saved to preferences before the download starts; apply
                // writes asynchronously.
                val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                prefs.edit().putLong("pending_update_version", latestVersion).apply()
                startDownload(context, uid, url, latestVersion)
            }
        
        if (!isMandatory) {
            // Only optional updates get a snooze button; its listener is built with the uid and
            // context.
            builder.setNegativeButton("Remind Me Later", DialogButtonListener(1, uid, context))
        }
        
        // Kept so dismissDialog can close it later.
        currentDialog = builder.create()
        currentDialog?.show()
    }
    
    private fun startDownload(context: Context, uid: String?, url: String, latestVersion: Long) {
        // Fall back to the default download URL if the given one is not valid
        val finalUrl = if (url.isBlank() || !url.startsWith("http")) {
            "https://apk-download.example"
        } else {
            url
        }
        
        Log.d(TAG, "Starting download from: $finalUrl")
        
        // This check comes after URL resolution and before any file or dialog work, so a repeat
        // call changes nothing.
        if (isDownloading) {
            Log.d(TAG, "Download already in progress")
            return
        }
        
        val fileName = "fenranix_update.apk"
        val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val localFile = File(downloadDir, fileName)
        
        // Cleanup old file
        try {
            // Removing the previous APK ensures the later size and signature checks read only this
            // download's file.
            if (localFile.exists()) {
                val deleted = localFile.delete()
                Log.d(TAG, "Old update file deleted: $deleted")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error deleting old file: ${e.message}")
        }
        
        // The dialog and flag are set before enqueue, and the catch below undoes both if enqueue
        // throws.
        showProgressDialog(context)
        isDownloading = true

        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(finalUrl))
            .setTitle("FENRANIX Update")
            .setDescription("Downloading new version...")
            .setMimeType("application/vnd.android.package-archive")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(true)
        
        try {
            // The returned id goes into the shared field that the receiver compares against.
            downloadId = manager.enqueue(request)
            Log.d(TAG, "Download enqueued with ID: $downloadId")
        } catch (e: Exception) {
            // Reset so a later attempt isn't blocked by the busy flag.
            isDownloading = false
            dismissProgressDialog()
            Log.e(TAG, "Failed to enqueue download: ${e.message}")
            Toast.makeText(context, "Download failed to start: ${e.message}", Toast.LENGTH_LONG).show()
            return
        }
        
        // The receiver captures localFile, manager and the caller's context from this call.
        val onComplete = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                // Broadcasts for other downloads fail the comparison and leave the receiver
                // registered.
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                if (downloadId == id) {
                    // Cleared before inspecting the result, so any outcome allows a new download.
                    isDownloading = false
                    val query = DownloadManager.Query().setFilterById(downloadId)
                    val cursor = manager.query(query)
                    if (cursor.moveToFirst()) {
                        val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                        // A missing column gives -1, which takes the failure branch.
                        val status = if (statusIndex != -1) cursor.getInt(statusIndex) else -1
                        
                        Log.d(TAG, "Download complete event received. Status: $status")
                        
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            dismissProgressDialog()
                            // The file must exceed 1024 × 1024 = 1,048,576 bytes; for example, a
                            // 900,000-byte result is reported as corrupted.
                            if (localFile.exists() && localFile.length() > 1024 * 1024) {
                                Log.d(TAG, "Download successful, file size: ${localFile.length()}")
                                // Installation needs both a matching package name and a matching
                                // signing certificate.
                                if (hasMatchingSignature(ctxt, localFile)) {
                                    installApk(context, localFile)
                                } else {
                                    Log.e(TAG, "Downloaded file does not match the installed app's package or signing certificate")
                                    Toast.makeText(ctxt, "Update file could not be verified", Toast.LENGTH_LONG).show()
                                }
                            } else {
                                Log.e(TAG, "Downloaded file is missing or too small: ${localFile.length()}")
                                Toast.makeText(ctxt, "Update file is corrupted", Toast.LENGTH_LONG).show()
                            }
                        } else {
                            dismissProgressDialog()
                            val reasonIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                            // A missing reason column gives -1, which the toast shows as the error
                            // number.
                            val reason = if (reasonIndex != -1) cursor.getInt(reasonIndex) else -1
                            Log.e(TAG, "Download failed. Status: $status, Reason: $reason")
                            Toast.makeText(ctxt, "Download failed (Error $reason)", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // The download was cancelled and its row removed.
                        dismissProgressDialog()
                    }
                    // Closed after either branch has read its columns.
                    cursor.close()
                    try {
                        // Unregistered on the application context, as it was registered;
                        // exceptions from a repeated unregister are ignored.
                        context.applicationContext.unregisterReceiver(this)
                    } catch (e: Exception) {}
                }
            }
        }
        
        // The completion broadcast comes from the system download service, which runs outside this
        // app. From Android 13 on, the receiver must be registered as exported to receive it. It is
        // registered on the application, so it outlives the screen that started the download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED)
        } else {
            context.applicationContext.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        }
    }

    /**
     * An indeterminate spinner that can't be cancelled, so only dismissProgressDialog closes it.
     */
    private fun showProgressDialog(context: Context) {
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleLarge).apply {
            isIndeterminate = true
            setPadding(0, 40, 0, 40)
        }
        
        progressDialog = AlertDialog.Builder(context, R.style.AppDialogTheme)
            .setTitle("Downloading Update")
            .setMessage("Please wait while the new version is being downloaded...")
            .setView(progressBar)
            .setCancelable(false)
            .create()
        
        progressDialog?.show()
    }
    
    private fun dismissProgressDialog() {
        // Setting the field to null makes repeated calls no-ops.
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Returns true only when the archive declares this app's package name and its certificates
     * match the installed app. Any exception while reading certificates yields false.
     */
    private fun hasMatchingSignature(context: Context, file: File): Boolean {
        val pm = context.packageManager
        return try {
            // On Android 9 and later the archive is checked with signing-certificate info; if that
            // info is null, the legacy check below runs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
                val signingInfo = archive?.signingInfo
                if (archive != null && signingInfo != null) {
                    if (archive.packageName != context.packageName) return false
                    // With several signers, every content signer must be held by the installed
                    // package, and an empty list fails.
                    return if (signingInfo.hasMultipleSigners()) {
                        val signers = signingInfo.apkContentsSigners
                        signers.isNotEmpty() && signers.all {
                            pm.hasSigningCertificate(context.packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                        }
                    } else {
                        // With one signer, any certificate in the rotation history is enough, so
                        // an APK signed with a rotated key still matches the installed app.
                        signingInfo.signingCertificateHistory.any {
                            pm.hasSigningCertificate(context.packageName, it.toByteArray(), PackageManager.CERT_INPUT_RAW_X509)
                        }
                    }
                }
            }
            // Reached before Android 9, or on Android 9 and later when the archive or its signing
            // info couldn't be read.
            @Suppress("DEPRECATION")
            val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != context.packageName) return false
            @Suppress("DEPRECATION")
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            val archiveSigs = archive.signatures?.toSet() ?: return false
            @Suppress("DEPRECATION")
            val installedSigs = installed.signatures?.toSet() ?: return false
            // Comparing sets ignores order; an empty archive set is rejected even if the installed
            // set is empty too.
            archiveSigs.isNotEmpty() && archiveSigs == installedSigs
        } catch (e: Exception) {
            Log.e(TAG, "Could not read signing certificates", e)
            false
        }
    }
    
    /**
     * Opens the system installer on a content URI, so the installer never needs direct file-path
     * access. The authority must match a FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private fun installApk(context: Context, file: File) {
        if (!file.exists()) {
            Log.e(TAG, "Install failed: File does not exist")
            return
        }
        
        Log.d(TAG, "Preparing to install APK: ${file.absolutePath}")
        val authority = "com.fenranix_mobile.app.fileprovider"
        val uri = FileProvider.getUriForFile(context, authority, file)
        
        Log.d(TAG, "Installation URI: $uri")
        
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // Lets the installer read the content URI, and NEW_TASK allows starting the activity
            // from a non-activity context.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
        }
        
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8, installing needs the per-app "install unknown apps" permission;
                // without it the user is sent to grant it and the install is not started here.
                if (!context.packageManager.canRequestPackageInstalls()) {
                    Log.d(TAG, "Requesting install permission")
                    showInstallPermissionDialog(context)
                    return
                }
            }
            
            Log.d(TAG, "Starting installation activity")
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "Installation failed", e)
            Toast.makeText(context, "Installation failed: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
    
    /**
     * The "Settings" button gets a listener built with the context and 2; "Cancel" only closes the
     * dialog.
     */
    private fun showInstallPermissionDialog(context: Context) {
        AlertDialog.Builder(context, R.style.AppDialogTheme)
            .setTitle("Permission Required")
            .setMessage("To install the update, FENRANIX needs permission to install unknown apps. Please enable it in the next screen.")
            .setPositiveButton("Settings", DialogChoiceListener(context, 2))
            .setNegativeButton("Cancel", null)
            .create()
            .show()
    }
    
    /**
     * The dialog and button index are unused; with a null uid nothing happens, because snoozes are
     * stored per user.
     */
    @JvmStatic
    fun onRemindLaterClicked(uid: String?, context: Context, dialog: DialogInterface, which: Int) {
        if (uid != null) {
            showSnoozeDialog(context, uid)
        }
    }

    @JvmStatic
    fun openUnknownSourcesSettings(context: Context, dialog: DialogInterface, which: Int) {
        // Below Android 8 this does nothing; the package: URI opens this app's own entry in
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                data = Uri.parse("package:${context.packageName}")
            }
            context.startActivity(intent)
        }
    }

    /**
     * Options and durations share indexes, so the tapped row picks both. For example, "Remind in 1
     * Hour" stores now plus 3,600,000 ms. The merge keeps the document's other fields, and a
     * failed write shows nothing.
     */
    private fun showSnoozeDialog(context: Context, uid: String) {
        val options = arrayOf("Remind in 15 Minutes", "Remind in 1 Hour", "Remind in 24 Hours")
        val times = longArrayOf(15 * 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L)
        
        AlertDialog.Builder(context, R.style.AppDialogTheme)
            .setTitle("Snooze Update")
            .setItems(options) { _, which ->
                val snoozeTime = System.currentTimeMillis() + times[which]
                db.collection("users").document(uid)
                    .set(mapOf("update_snooze_until" to Timestamp(Date(snoozeTime))), SetOptions.merge())
                    .addOnSuccessListener {
                        Toast.makeText(context, "Reminder set for ${options[which]}", Toast.LENGTH_SHORT).show()
                    }
            }
            .create()
            .show()
    }
    
    /**
     * Closes both dialogs but doesn't cancel the download or clear the busy flag.
     */
    fun dismissDialog() {
        currentDialog?.dismiss()
        currentDialog = null
        dismissProgressDialog()
    }

    fun isUpdateInProgress(): Boolean = isDownloading

    /**
     * Uses longVersionCode on Android 9 and later; any failure returns 0, so every positive latest
     * version counts as newer.
     */
    fun getCurrentVersionCode(context: Context): Long {
        return try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                pInfo.versionCode.toLong()
            }
        } catch (e: Exception) { 0L }
    }
}
