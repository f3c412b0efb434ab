/*
 * Exercises SignUpActivity's form through its email, password, confirm and sign-up views. Local
 * checks such as empty fields and mismatched passwords answer with a toast before any account
 * exists. The backend then refuses a taken address. A device already bound to another email in the
 * devices collection leaves no signed-in user and starts nothing. Only once that device document
 * is gone does the activity open MainActivity and finish.
 */
package com.fenranix.tv

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class SignUpActivityTest : AppTestBase() {

    private fun launch() = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()

    /**
     * The confirm value defaults to the password, so callers pass it only to test a mismatch.
     */
    private fun SignUpActivity.submit(email: String, password: String, confirm: String = password) {
        findViewById<EditText>(R.id.et_email).setText(email)
        findViewById<EditText>(R.id.et_password).setText(password)
        findViewById<EditText>(R.id.et_confirm_password).setText(confirm)
        findViewById<View>(R.id.btn_signup).performClick()
    }

    @Test
    fun refusesEmptyFieldsMismatchedPasswordsAndATakenEmail() {
        // Creates the taken account, then signs out so the screen starts with no user.
        signUp("signup-taken@mail.example")
        auth.signOut()
        val signUp = launch()

        signUp.submit("signup-new@mail.example", "secret123", "")
        assertEquals("Please fill all fields", latestToast())
        signUp.submit("signup-new@mail.example", "secret123", "secret321")
        assertEquals("Passwords do not match", latestToast())
        assertNull(auth.currentUser)

        signUp.submit("signup-taken@mail.example", "secret123")
        // The backend's wording follows a fixed prefix, so the wait matches on the prefix only.
        waitFor("failure") { latestToast()!!.startsWith("Registration Failed: ") }
        assertEquals("Registration Failed: The email address is already in use by another account.", latestToast())
        assertNull(auth.currentUser)
    }

    @Test
    fun newAccountOpensMainUnlessTheDeviceIsBoundElsewhere() {
        val devices = db.collection("devices")
        // Binds this test device to a different email, which must block the new account.
        await(devices.document(AppTestBase.DEVICE_ID).set(mapOf("email" to "owner@mail.example")))
        val signUp = launch()

        signUp.submit("signup-refused@mail.example", "secret123")
        waitFor("refusal") { latestToast() == "Device limit reached or device already bound to another account." }
        assertNull(auth.currentUser)
        assertNull(nextStarted(signUp))

        // Freeing the device lets the same screen succeed on the next submit.
        await(devices.document(AppTestBase.DEVICE_ID).delete())
        signUp.submit("signup-ok@mail.example", "secret123")
        waitFor("main") { nextStarted(signUp)?.component?.className == MainActivity::class.java.name }
        assertTrue(signUp.isFinishing)
    }
}
