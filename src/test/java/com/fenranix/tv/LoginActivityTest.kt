/*
 * Launches the login screen to check the slide carousel timing, the sign-up link and the Google
 * sign-in path. That path includes a refusal when the device document is bound to another email.
 * signInWithGoogle clicks the button, checks that the started intent targets the Google sign-in
 * component, and returns a signed-in account result to the activity.
 */
package com.fenranix.tv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTestBase() {

    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    @Test
    fun sliderShowsThreeSlidesWithDotsAndAdvancesEveryFourSeconds() {
        // The slide timer is measured from this instant, taken before the activity exists.
        val start = SystemClock.uptimeMillis()
        val login = launch()
        val pager = login.findViewById<ViewPager2>(R.id.login_slider)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(3, login.findViewById<TabLayout>(R.id.slider_indicator).tabCount)

        val looper = shadowOf(Looper.getMainLooper())
        // setup() itself moves the clock a little
        looper.idleFor(Duration.ofMillis(start + 3999 - SystemClock.uptimeMillis()))
        // At 3999 ms after start the first slide still shows; 100 ms later, past four seconds, the
        // second slide shows.
        assertEquals(0, pager.currentItem)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(1, pager.currentItem)
        // Eight more seconds give two more advances, 1 to 2 and then back to 0, so the slider
        // wraps.
        looper.idleFor(Duration.ofSeconds(8))
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun signUpLinkOpensSignUp() {
        val login = launch()
        login.findViewById<View>(R.id.tv_signup).performClick()

        assertEquals(SignUpActivity::class.java.name, nextStarted(login)?.component?.className)
    }

    @Test
    fun googleSignInOpensMainUnlessTheDeviceIsBoundElsewhere() {
        val devices = db.collection("devices")
        // Binds this device's document to another owner before the screen opens.
        await(devices.document(AppTestBase.DEVICE_ID).set(mapOf("email" to "owner@mail.example")))
        val login = launch()

        signInWithGoogle(login, "login-google@mail.example")
        waitFor("refusal") { latestToast() == "Device limit reached or device already bound to another account." }
        assertNull(auth.currentUser)
        assertNull(nextStarted(login))
        // A refused sign-in leaves no user and starts nothing, and the overlay is hidden again.
        assertEquals(View.GONE, login.findViewById<View>(R.id.loading_overlay).visibility)

        // With the binding removed, the same account is accepted and Main opens.
        await(devices.document(AppTestBase.DEVICE_ID).delete())
        signInWithGoogle(login, "login-google@mail.example")
        waitFor("main") { nextStarted(login)?.component?.className == MainActivity::class.java.name }
        assertEquals("login-google@mail.example", auth.currentUser?.email)
    }

    private fun signInWithGoogle(login: LoginActivity, email: String) {
        login.findViewById<View>(R.id.btn_google_signin).performClick()
        val request = nextStarted(login)!!
        val expected = GoogleSignIn.getClient(login, GoogleSignInOptions.DEFAULT_SIGN_IN).signInIntent
        assertEquals(expected.component, request.component)

        val b64 = Base64.getUrlEncoder().withoutPadding()
        // The token has three dot-joined parts: the header and the claims, each base64url-encoded
        // without padding, then a literal signature part added as the postfix.
        val token = listOf("""{"alg":"RS256"}""", """{"email":"$email","name":"Tester","sub":"42"}""")
            .joinToString(".", postfix = ".sig") { b64.encodeToString(it.toByteArray()) }
        val account = GoogleSignInAccount.zaa("42", token, email, "Tester", null, null, null, Long.MAX_VALUE / 2000, "obf", emptySet<Scope>())
        // The account is delivered with RESULT_OK for the request just started, under the
        // googleSignInAccount extra.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
    }
}
