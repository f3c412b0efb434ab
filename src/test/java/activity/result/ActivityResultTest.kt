/*
 * Checks parcel round trips for ActivityResult and IntentSenderRequest, and how
 * ActivityResult.toString names result codes. It also checks that generated request codes start at
 * 65536, and that a callback paired with a contract receives the contract's parsed output.
 */
package activity.result

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.os.Binder
import android.os.Parcel
import androidx.activity.result.contract.ActivityResultContracts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityResultTest {

    /**
     * Writes, rewinds, reads and recycles the parcel, so each case reads from a fresh parcel that
     * is never reused.
     */
    private fun <T> roundTrip(write: (Parcel) -> Unit, read: (Parcel) -> T): T {
        val parcel = Parcel.obtain()
        write(parcel)
        // Without rewinding, reading would start after the written data and return nothing useful.
        parcel.setDataPosition(0)
        return read(parcel).also { parcel.recycle() }
    }

    @Test
    fun activityResultSurvivesAParcelAndPrintsItsCode() {
        val result = ActivityResult(Activity.RESULT_OK, Intent("done").putExtra("n", 7))
        val back = roundTrip({ result.writeToParcel(it, 0) }, ActivityResult.CREATOR::createFromParcel)
        assertEquals(Activity.RESULT_OK, back.resultCode)
        assertEquals("done", back.data!!.action)
        assertEquals(7, back.data!!.getIntExtra("n", 0))

        // Checks that null data survives the parcel, that an unnamed code such as 5 prints as a
        // number, and that RESULT_CANCELED prints by name.
        val empty = roundTrip({ ActivityResult(5, null).writeToParcel(it, 0) }, ActivityResult.CREATOR::createFromParcel)
        assertNull(empty.data)
        assertEquals("ActivityResult{resultCode=5, data=null}", empty.toString())
        assertEquals("ActivityResult{resultCode=RESULT_CANCELED, data=null}", ActivityResult(Activity.RESULT_CANCELED, null).toString())
    }

    @Test
    fun intentSenderRequestSurvivesAParcel() {
        // Builds an IntentSender by writing a plain Binder and reading it back as a sender.
        val sender = roundTrip({ it.writeStrongBinder(Binder()) }, IntentSender::readIntentSenderOrNullFromParcel)!!
        val request = IntentSenderRequest(sender, Intent("fill"), 3, 1)
        val back = roundTrip({ request.writeToParcel(it, 0) }, IntentSenderRequest.CREATOR::createFromParcel)
        assertEquals(sender, back.intentSender)
        assertEquals("fill", back.fillInIntent!!.action)
        assertEquals(3, back.flagsMask)
        assertEquals(1, back.flagsValues)
    }

    @Test
    fun requestCodesStartAt65536AndCallbacksReceiveTheirContractsOutput() {
        // Samples 1000 codes, all of which must fall at or above 65536.
        repeat(1000) { assertTrue(RequestCodeSupplier() >= 65536) }

        var received: androidx.activity.result.ActivityResult? = null
        // parseResult turns the code and intent into an ActivityResult, and the paired callback
        // must receive it unchanged.
        val pair = CallbackAndContract(ActivityResultContracts.StartActivityForResult()) { received = it }
        pair.callback.onActivityResult(pair.contract.parseResult(Activity.RESULT_OK, Intent("x")))
        assertEquals(Activity.RESULT_OK, received!!.resultCode)
    }
}
