/*
 * Runs a three-step top-up screen. showStep swaps the step layouts. Step 1 loads and saves the
 * user's registered number in the Firestore document users/{uid}. Step 2 takes a receipt image
 * from the camera or gallery, runs ML Kit text recognition on it and pulls out an amount, a date
 * and a recipient number. The companion's static handlers take the activity explicitly and run
 * inside with(activity), so they reach its private members. currentStep, registeredGcashNumber and
 * lastDetectedNumber carry state between steps, and submission posts amount, date and registered
 * number as JSON with a freshly refreshed Firebase ID token.
 */
package com.fenranix.tv

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.Gson
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min

class ReplenishActivity : AppCompatActivity() {

    // Views
    private lateinit var btnBack: ImageButton
    private lateinit var layoutStep0: LinearLayout
    private lateinit var layoutStep1: LinearLayout
    private lateinit var layoutStep2: View
    private lateinit var replenishTitle: TextView

    // Step 2 Specific Views
    private lateinit var ivReceiptPreview: ImageView
    private lateinit var layoutScanResults: LinearLayout
    private lateinit var etDetectedAmount: EditText
    private lateinit var etDetectedDate: EditText
    private lateinit var tvDetectedNumber: TextView
    private lateinit var uploadZone: View
    private lateinit var btnScanOrSubmit: Button

    lateinit var etUserGcash: EditText
    /**
     * Written only by showStep and read by handleBack, so visibility changes made without showStep
     * leave back navigation following the old step.
     */
    private var currentStep = 0

    /**
     * Both launchers are assigned through registerForActivityResult in onCreate; every handler
     * that launches them assumes onCreate has already run.
     */
    private lateinit var imagePickerLauncher: ActivityResultLauncher<String>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    /**
     * One client serves every submission; connect, write and read can each wait up to 60 seconds
     * while the submit button stays disabled.
     */
    private val client = OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * Empty until a scan matches a phone pattern and cleared again by resetStep2UI;
     * handleSubmitReceipt compares it with a fixed number, so an empty value always blocks
     * submission.
     */
    private var lastDetectedNumber: String = ""
    /**
     * Filled only by fetchUserGcashNumber or after a successful save, and sent as senderNumber;
     * onTopUpNextClick will not open step 2 while it is empty.
     */
    var registeredGcashNumber: String = ""

    /**
     * Each handler makes the passed activity the receiver through with(activity), so names such as
     * showStep and layoutScanResults resolve against that instance.
     */
    companion object {
        @JvmStatic
        fun onTopUpNextClick(activity: ReplenishActivity, view: View) = with(activity) {
            // Only the in-memory field is checked, so this passes only once a fetch or save has
            // completed in this activity instance.
            if (registeredGcashNumber.isEmpty()) {
                Toast.makeText(this, "⚠️ Please register your own GCash number first before proceeding.", Toast.LENGTH_LONG).show()
            } else {
                showStep(2)
            }
        }

        @JvmStatic
        fun onSaveGcashClick(activity: ReplenishActivity, view: View) = with(activity) { saveUserGcashNumber() }

        @JvmStatic
        fun onScanButtonClick(activity: ReplenishActivity, view: View) = with(activity) {
            checkCameraPermissionAndScan()
        }

        @JvmStatic
        fun onScanOrSubmitClick(activity: ReplenishActivity, view: View) = with(activity) {
            // One button both scans and submits; the choice depends on whether the results panel
            // is showing, which extractGCashDetails turns on and resetStep2UI turns off.
            if (layoutScanResults.visibility == View.VISIBLE) {
                handleSubmitReceipt()
            } else {
                checkCameraPermissionAndScan()
            }
        }

        @JvmStatic
        fun onBackToStepZeroClick(activity: ReplenishActivity, view: View) = with(activity) { showStep(0) }

        @JvmStatic
        fun onCameraButtonClick(activity: ReplenishActivity, view: View) = with(activity) { checkCameraPermissionAndScan() }

        @JvmStatic
        fun onAmountEditClick(activity: ReplenishActivity, view: View) = with(activity) {
            etDetectedAmount.requestFocus()
            showKeyboard(etDetectedAmount)
        }

        @JvmStatic
        fun onDateEditClick(activity: ReplenishActivity, view: View) = with(activity) {
            etDetectedDate.requestFocus()
            showKeyboard(etDetectedDate)
        }

        @JvmStatic
        fun onBackPressedClick(activity: ReplenishActivity, view: View) = with(activity) { handleBack() }

        @JvmStatic
        fun onStep1ButtonClick(activity: ReplenishActivity, view: View) = with(activity) { showStep(1) }

        /**
         * The dialog is dismissed before launching; an ACTION_IMAGE_CAPTURE intent without an
         * output URI returns only a small bitmap in the result extras, which cameraLauncher reads.
         */
        @JvmStatic
        fun onCameraOptionClick(dialog: Dialog, activity: ReplenishActivity, view: View) = with(activity) {
            dialog.dismiss()
            cameraLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
        }

        @JvmStatic
        fun onGalleryOptionClick(dialog: Dialog, activity: ReplenishActivity, view: View) = with(activity) {
            dialog.dismiss()
            imagePickerLauncher.launch("image/*")
        }

        @JvmStatic
        fun onCancelSourceClick(dialog: Dialog, view: View) { dialog.dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replenish)

        // Bind UI components
        layoutStep0 = findViewById(R.id.layout_step_0)
        layoutStep1 = findViewById(R.id.layout_step_1)
        layoutStep2 = findViewById(R.id.layout_step_2)

        ivReceiptPreview = findViewById(R.id.iv_receipt_preview)
        layoutScanResults = findViewById(R.id.layout_scan_results)
        etDetectedAmount = findViewById(R.id.et_detected_amount)
        etDetectedDate = findViewById(R.id.et_detected_date)
        tvDetectedNumber = findViewById(R.id.tv_detected_number)
        uploadZone = findViewById(R.id.btn_upload_zone)
        btnScanOrSubmit = findViewById(R.id.btn_step2_scan)

        replenishTitle = findViewById(R.id.replenish_title)
        btnBack = findViewById(R.id.btn_back)
        etUserGcash = findViewById(R.id.et_user_gcash)

        val btnTopUp = findViewById<Button>(R.id.btn_top_up)
        val btnStep1Next = findViewById<Button>(R.id.btn_step1_next)
        val btnStep2Cancel = findViewById<Button>(R.id.btn_step2_cancel)
        val btnEditAmount = findViewById<TextView>(R.id.btn_edit_amount)
        val btnEditDate = findViewById<TextView>(R.id.btn_edit_date)
        val btnSaveUserGcash = findViewById<TextView>(R.id.btn_save_user_gcash)

        // Event Listeners
        btnBack.setOnClickListener(ReplenishClickListener(this, 8))

        btnTopUp.setOnClickListener(ReplenishClickListener(this, 9))

        btnStep1Next.setOnClickListener(ReplenishClickListener(this, 0))

        btnSaveUserGcash.setOnClickListener(ReplenishClickListener(this, 1))

        uploadZone.setOnClickListener(ReplenishClickListener(this, 2))

        btnScanOrSubmit.setOnClickListener(ReplenishClickListener(this, 3))

        btnStep2Cancel.setOnClickListener(ReplenishClickListener(this, 4))

        // Clicking the preview allows re-scanning
        ivReceiptPreview.setOnClickListener(ReplenishClickListener(this, 5))

        btnEditAmount.setOnClickListener(ReplenishClickListener(this, 6))

        btnEditDate.setOnClickListener(ReplenishClickListener(this, 7))

        // GetContent delivers null when the picker is cancelled, and then nothing changes on
        // screen.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let { processReceiptImage(it) }
        }

        // Cancelled captures and results without a "data" bitmap are ignored, leaving step 2 as it
        // was.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val imageBitmap = result.data?.extras?.get("data") as? Bitmap
                if (imageBitmap != null) {
                    processReceiptBitmap(imageBitmap)
                }
            }
        }

        // The callback is created enabled, so system back always goes through handleBack instead
        // of finishing the activity directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { handleBack() }
        })
    }

    /**
     * On a touch-down outside the bounds of the focused text field, the keyboard is hidden; the
     * event is still passed to super, so the tap also reaches its own target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val currentFocusView = currentFocus
            if (currentFocusView is EditText) {
                val outRect = Rect()
                currentFocusView.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    hideKeyboard()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun hideKeyboard() {
        currentFocus?.let { view ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            // Clearing focus means currentFocus is no longer that field, so later outside taps do
            // not try to hide the keyboard again.
            view.clearFocus()
        }
    }

    /**
     * Exactly one step layout is visible for steps 0 to 2, and any other value hides all three.
     * Every entry to step 1 re-fetches the registered number, and every move to a step other than
     * 2 wipes scan state; going from step 2 to step 1, for example, clears the preview, fields and
     * detected number.
     */
    private fun showStep(step: Int) {
        currentStep = step
        layoutStep0.visibility = if (step == 0) View.VISIBLE else View.GONE
        layoutStep1.visibility = if (step == 1) View.VISIBLE else View.GONE
        layoutStep2.visibility = if (step == 2) View.VISIBLE else View.GONE

        btnBack.visibility = View.VISIBLE
        replenishTitle.visibility = View.VISIBLE

        if (step == 1) fetchUserGcashNumber()
        if (step != 2) resetStep2UI()
    }

    private fun openImageSourceSelector() {
        val view = layoutInflater.inflate(R.layout.dialog_image_source, null)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        // A transparent window background lets only the inflated layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        view.findViewById<Button>(R.id.btn_take_photo).setOnClickListener(ReplenishDialogClickListener(dialog, this, 0))

        view.findViewById<Button>(R.id.btn_gallery).setOnClickListener(ReplenishDialogClickListener(dialog, this, 1))

        view.findViewById<Button>(R.id.btn_cancel_source).setOnClickListener(DialogClickListener(dialog, 0))
        dialog.show()
    }

    private fun processReceiptBitmap(bitmap: Bitmap) {
        ivReceiptPreview.setImageBitmap(bitmap)
        ivReceiptPreview.visibility = View.VISIBLE
        uploadZone.visibility = View.GONE
        // Use ML Kit
        val image = InputImage.fromBitmap(bitmap, 0)
        runTextRecognition(image)
    }

    private fun processReceiptImage(uri: Uri) {
        ivReceiptPreview.setImageURI(uri)
        ivReceiptPreview.visibility = View.VISIBLE
        uploadZone.visibility = View.GONE
        try {
            // fromFilePath can throw while reading the URI; the preview has already been set and
            // the upload zone hidden before that happens.
            val image = InputImage.fromFilePath(this, uri)
            runTextRecognition(image)
        } catch (e: Exception) {
            Toast.makeText(this, "Failed to load image: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun resetStep2UI() {
        ivReceiptPreview.visibility = View.GONE
        layoutScanResults.visibility = View.GONE
        uploadZone.visibility = View.VISIBLE
        btnScanOrSubmit.text = "SCAN NOW"
        etDetectedAmount.setText("")
        etDetectedDate.setText("")
        lastDetectedNumber = ""
    }

    private fun runTextRecognition(image: InputImage) {
        // A new recognizer is created for every scan and closed in the complete listener, which
        // runs after either success or failure.
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        Toast.makeText(this, "Scanning receipt...", Toast.LENGTH_SHORT).show()

        recognizer.process(image)
            .addOnSuccessListener { visionText -> extractGCashDetails(visionText.text) }
            .addOnFailureListener { e -> Toast.makeText(this, "Scan failed: ${e.message}", Toast.LENGTH_LONG).show() }
            .addOnCompleteListener { recognizer.close() }
    }

    /**
     * Amount search: it takes the first line containing "amount" that has a money value, or else
     * the first money value in the next three lines. If none is found, it takes the first value
     * with a currency prefix anywhere. With lines "Amount", "Paid", "1,250.00", the label line has
     * no match, the lookahead finds the value two lines on, and amount becomes "1,250.00".
     */
    private fun extractGCashDetails(rawText: String) {
        val lines = rawText.split("\n")
        var amount = ""
        var number = ""

        // Needs exactly two decimal places, with optional comma-separated thousand groups; only
        // the number is captured, without any currency sign.
        val amountRegex = Regex("(\\d{1,3}(?:,\\d{3})*\\.\\d{2})")
        // The currency mark may be the peso sign or the letter P followed by optional spaces, so
        // "₱ 1,250.00" yields "1,250.00".
        val pesoRegex = Regex("[\u20b1P]\\s*(\\d{1,3}(?:,\\d{3})*\\.\\d{2})")
        // Accepts a month word of three to nine letters, an optional period, a one- or two-digit
        // day, an optional comma and a four-digit year; IGNORE_CASE also admits lowercase month
        // names.
        val dateRegex = Regex("([A-Z][a-z]{2,8}\\.?\\s+\\d{1,2},?\\s*\\d{4})", RegexOption.IGNORE_CASE)

        // Amount extraction: first labelled line, or one of the three lines after it
        for ((index, line) in lines.withIndex()) {
            val lower = line.lowercase(Locale.ROOT)
            if (lower.contains("amount") || lower.contains("total amount sent")) {
                val match = amountRegex.find(line)
                if (match != null) {
                    amount = match.groupValues[1]
                    break
                }
                // min caps the lookahead at the last line, so a label near the end of the text
                // scans fewer than three lines.
                for (i in (index + 1) until min(index + 4, lines.size)) {
                    val peek = amountRegex.find(lines[i])
                    if (peek != null) { amount = peek.groupValues[1]; break }
                }
                // The outer loop stops only if the lookahead found a value; otherwise later
                // labelled lines are still tried.
                if (amount != "") break
            }
        }
        if (amount == "") {
            pesoRegex.find(rawText)?.let { amount = it.groupValues[1] }
        }

        // Date
        val date = dateRegex.find(rawText)?.groupValues?.get(1) ?: ""

        // Number
        val phoneRegex = Regex("(?:\\+63|0)\\s*(\\d{3})\\s*(\\d{3})\\s*(\\d{4})")
        // Accepts a +63 or 0 prefix followed by 3-3-4 digit groups with optional spaces; the
        // groups are rejoined behind a leading 0, so both prefix forms give the same eleven-digit
        // string.
        phoneRegex.find(rawText)?.let {
            // Reassemble into 09XXXXXXXXX
            val g1 = it.groupValues[1]
            val g2 = it.groupValues[2]
            val g3 = it.groupValues[3]
            number = "0$g1$g2$g3"
        }

        // Update UI
        layoutScanResults.visibility = View.VISIBLE
        // Fields are overwritten even when nothing was found, so a failed match shows an empty
        // field for the user to fill by hand.
        etDetectedAmount.setText(amount)
        etDetectedDate.setText(date)
        lastDetectedNumber = number
        tvDetectedNumber.text = "Sent to: $number"

        btnScanOrSubmit.text = "SUBMIT RECEIPT"

        // Warn when the payment went to another number
        if (number.isNotEmpty() && number != "09000000000") {
            Toast.makeText(this, "⚠️ Wrong GCash number detected! Please ensure you sent to 09000000000.", Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "Scan complete! Please verify details.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleSubmitReceipt() {
        // The scanned number is checked before the edited fields are read, so amount and date
        // edits cannot get past a mismatch.
        if (lastDetectedNumber != "09000000000") {
            Toast.makeText(this, "Cannot submit: Payment was not sent to the correct GCash number.", Toast.LENGTH_LONG).show()
            return
        }

        // Commas and the peso sign are stripped so a field holding "₱1,250.00" parses as 1250.00.
        val amount = etDetectedAmount.text.toString().replace(",", "").replace("\u20b1", "").trim()
        val date = etDetectedDate.text.toString()

        if (amount.isEmpty() || date.isEmpty()) {
            Toast.makeText(this, "Please ensure Amount and Date are filled.", Toast.LENGTH_SHORT).show()
            return
        }

        // toLong truncates the fraction, so "1250.75" becomes 1250; text that does not parse
        // becomes 0.
        val amountNum = try { amount.toDouble().toLong() } catch (e: Exception) { 0L }
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser != null) {
            // lifecycleScope runs on the main thread, so the button and toasts can be touched
            // directly, and the job is cancelled when the activity is destroyed.
            lifecycleScope.launch {
                try {
                    // Disabling the button before the first suspension keeps a second tap from
                    // sending the receipt twice.
                    btnScanOrSubmit.isEnabled = false
                    btnScanOrSubmit.text = "SUBMITTING..."
                    // Passing true forces a refreshed ID token rather than a cached one.
                    val idToken = withContext(Dispatchers.IO) { currentUser.getIdToken(true).await().token }

                    // Send JSON to the backend
                    val jsonPayload = mapOf(
                        "amount" to amountNum,
                        "date" to date,
                        "senderNumber" to registeredGcashNumber
                    )
                    // senderNumber is the registered number, not the number read from the receipt.
                    val body = Gson().toJson(jsonPayload).toRequestBody("application/json".toMediaType())

                    val request = Request.Builder()
                        .url("https://receipt-verifier.example")
                        .addHeader("Authorization", "Bearer $idToken")
                        .post(body)
                        .build()

                    // execute blocks until the response arrives, so it runs on the IO dispatcher.
                    val response = withContext(Dispatchers.IO) { client.newCall(request).execute() }
                    val resBody = response.body?.string() ?: ""
                    // An empty body makes Gson return null, which the ?. calls below handle; a
                    // body that is not JSON throws and ends up in the catch block as a network
                    // error.
                    val map = Gson().fromJson(resBody, Map::class.java)

                    if (response.isSuccessful) {
                        Toast.makeText(this@ReplenishActivity, "Receipt submitted for verification!", Toast.LENGTH_LONG).show()
                        finish()
                    } else {
                        // The error text is the server's "message", then its "error", then a fixed
                        // fallback.
                        val errorMsg = map?.get("message") as? String ?: map?.get("error") as? String ?: "Failed to submit"
                        Toast.makeText(this@ReplenishActivity, errorMsg, Toast.LENGTH_LONG).show()
                        btnScanOrSubmit.isEnabled = true
                        btnScanOrSubmit.text = "SUBMIT RECEIPT"
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@ReplenishActivity, "Network Error: ${e.message}", Toast.LENGTH_LONG).show()
                    btnScanOrSubmit.isEnabled = true
                    btnScanOrSubmit.text = "SUBMIT RECEIPT"
                }
            }
        } else {
            Toast.makeText(this, "User not logged in.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Without a signed-in user this returns silently, and a missing document leaves the field and
     * the input unchanged.
     */
    private fun fetchUserGcashNumber() {
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        val db = FirebaseFirestore.getInstance()
        lifecycleScope.launch {
            try {
                val doc = db.collection("users").document(currentUser.uid).get().await()
                if (doc.exists()) {
                    registeredGcashNumber = doc.getString("gcash_number") ?: ""
                    etUserGcash.setText(registeredGcashNumber)
                }
            } catch (e: Exception) {
                Log.w("APP_REPLENISH", "Error fetching GCash: ${e.message}")
                Toast.makeText(this@ReplenishActivity, "Failed to load your GCash number: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun saveUserGcashNumber() {
        val number = etUserGcash.text.toString().trim()
        // The only check is a minimum of ten characters after trimming.
        if (number.length < 10) {
            Toast.makeText(this, "Please enter a valid GCash number.", Toast.LENGTH_SHORT).show()
            return
        }
        val currentUser = FirebaseAuth.getInstance().currentUser ?: return
        val db = FirebaseFirestore.getInstance()
        lifecycleScope.launch {
            try {
                // merge keeps the other fields of the user document and writes only gcash_number.
                db.collection("users").document(currentUser.uid).set(mapOf("gcash_number" to number), SetOptions.merge()).await()
                // The in-memory number changes only after the write succeeds, so a failed save
                // keeps step 2 locked.
                registeredGcashNumber = number
                hideKeyboard()
                Toast.makeText(this@ReplenishActivity, "GCash number registered successfully!", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Toast.makeText(this@ReplenishActivity, "Failed to save: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun handleBack() {
        when (currentStep) {
            0 -> finish()
            1 -> showStep(0)
            // In step 2 with a preview showing, the first back press only clears the scan and a
            // second one returns to step 1.
            2 -> if (ivReceiptPreview.visibility == View.VISIBLE) resetStep2UI() else showStep(1)
            else -> showStep(0)
        }
    }

    private fun checkCameraPermissionAndScan() {
        // Camera permission is required before the source dialog opens, even when the user then
        // picks the gallery.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openImageSourceSelector()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 101)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code, an empty result or a refusal all fall through to the toast and
        // open the gallery picker directly.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImageSourceSelector()
        } else {
            Toast.makeText(this, "Camera permission denied", Toast.LENGTH_SHORT).show()
            imagePickerLauncher.launch("image/*")
        }
    }
}
