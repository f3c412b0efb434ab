/*
 * Walks the top-up screen through its three steps: the intro, registering the user's own wallet
 * number, and scanning a receipt. scanReceipt draws the given lines as black text on a white PNG
 * and registers it under a content Uri. It picks that image through the upload dialog's gallery
 * button and waits for scan results. scanned reads back the detected amount, date and number. The
 * tests check step navigation, number validation, the fields read from several receipt layouts,
 * the refusal of a wrong recipient, and a verifier refusal followed by acceptance.
 */
package com.fenranix.tv

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServers
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class ReplenishActivityTest : AppTestBase() {

    private lateinit var screen: ReplenishActivity

    /**
     * Every click is followed by idle(), so the screen's reaction is visible to the next check.
     */
    private fun click(id: Int) = screen.findViewById<View>(id).performClick().also { idle() }

    private fun text(id: Int) = screen.findViewById<TextView>(id).text.toString()

    private fun visible(id: Int) = screen.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Returns the index of the first visible step layout, or -1 if none is visible.
     */
    private fun step() = listOf(R.id.layout_step_0, R.id.layout_step_1, R.id.layout_step_2).indexOfFirst(::visible)

    private fun open() {
        screen = Robolectric.buildActivity(ReplenishActivity::class.java).setup().get()
        idle()
    }

    /** Picks a receipt drawn with [lines] from the gallery and waits for its text to be read. */
    private fun scanReceipt(vararg lines: String) {
        // The image is 1000 px wide and 100 px tall per line plus 100; four lines give 500 px,
        // with baselines at 100, 200, 300 and 400.
        val image = BufferedImage(1000, 100 + 100 * lines.size, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run {
            color = Color.WHITE
            fillRect(0, 0, image.width, image.height)
            color = Color.BLACK
            font = Font(Font.SANS_SERIF, Font.PLAIN, 52)
            lines.forEachIndexed { i, line -> drawString(line, 40, 100 + 100 * i) }
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        // A gallery content Uri: Robolectric's image decoder cannot read file descriptors on SDK 35.
        val uri = Uri.parse("content://gallery.test/receipts/${lines.contentHashCode()}")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(png) }

        click(R.id.btn_upload_zone)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_gallery).performClick()
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("scan results") { visible(R.id.layout_scan_results) }
    }

    private fun scanned() = listOf(text(R.id.et_detected_amount), text(R.id.et_detected_date), text(R.id.tv_detected_number))

    @Test
    fun stepsNeedARegisteredGcashNumberAndBackWalksToFinish() {
        val uid = signUp("replenish.steps@mail.example").uid
        open()
        assertEquals(0, step())
        click(R.id.btn_top_up)
        assertEquals(1, step())
        click(R.id.btn_step1_next)
        assertEquals("⚠️ Please register your own GCash number first before proceeding.", latestToast())
        assertEquals(1, step())

        val gcash = screen.findViewById<EditText>(R.id.et_user_gcash)
        // Nine digits are refused and nothing is stored; the eleven-digit number is then saved to
        // the user's document.
        gcash.setText("091712345")
        click(R.id.btn_save_user_gcash)
        assertEquals("Please enter a valid GCash number.", latestToast())
        assertNull(await(db.collection("users").document(uid).get()).getString("gcash_number"))
        gcash.setText("09171234567")
        click(R.id.btn_save_user_gcash)
        assertEquals("09171234567", await(db.collection("users").document(uid).get()).getString("gcash_number"))

        click(R.id.btn_step1_next)
        assertEquals(2, step())
        // Back steps from 2 to 1 to 0, and one more press finishes the screen.
        for (expected in listOf(1, 0)) {
            click(R.id.btn_back)
            assertEquals(expected, step())
        }
        click(R.id.btn_back)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun receiptTextGivesAmountDateNumberAndOnlyTheRightNumberIsSubmitted() {
        val uid = signUp("replenish.receipt@mail.example").uid
        // The number is stored beforehand, so the first step can be passed at once.
        await(db.collection("users").document(uid).set(mapOf("gcash_number" to "09171234567")))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        open()
        click(R.id.btn_top_up)
        click(R.id.btn_step1_next)
        assertEquals(2, step())

        scanReceipt("GCash", "Amount 1,250.00", "Sent to 0917 123 4567", "Dec 5, 2026")
        // The grouped amount keeps its comma, and the spaced number is joined into eleven digits.
        assertEquals(listOf("1,250.00", "Dec 5, 2026", "Sent to: 09171234567"), scanned())
        assertEquals("⚠️ Wrong GCash number detected! Please ensure you sent to 09000000000.", latestToast())
        click(R.id.btn_step2_scan)
        // A wrong recipient blocks submission as well as triggering the warning.
        assertEquals("Cannot submit: Payment was not sent to the correct GCash number.", latestToast())

        // Back with a preview only clears the scan.
        click(R.id.btn_back)
        assertEquals(2, step())
        assertTrue(visible(R.id.btn_upload_zone) && !visible(R.id.iv_receipt_preview) && !visible(R.id.layout_scan_results))

        // Here the amount sits on its own line under the label, and the number, written with an
        // international prefix, is still normalised to the eleven-digit form.
        scanReceipt("Total Amount Sent", "500.00", "Sent to +63 900 000 0000", "December 5 2026")
        assertEquals(listOf("500.00", "December 5 2026", "Sent to: 09000000000"), scanned())
        assertEquals("Scan complete! Please verify details.", latestToast())
        click(R.id.btn_back)

        scanReceipt("GCash", "Paid P300.00", "to 0900 000 0000", "Dec. 5, 2026")
        // The letter before the amount is stripped, and a month abbreviation with a dot is kept as
        // written.
        assertEquals(listOf("300.00", "Dec. 5, 2026", "Sent to: 09000000000"), scanned())

        click(R.id.btn_step2_scan)
        waitFor("verifier refusal") { latestToast() == "Receipt could not be verified" }
        // After the verifier's refusal, the submit button is usable again.
        assertTrue(screen.findViewById<View>(R.id.btn_step2_scan).isEnabled)
        // Makes the verifier accept, so the second submit succeeds and the screen closes.
        StubServers.receiptVerifierAccepts = true
        click(R.id.btn_step2_scan)
        waitFor("submitted") { latestToast() == "Receipt submitted for verification!" }
        assertTrue(screen.isFinishing)
    }
}
