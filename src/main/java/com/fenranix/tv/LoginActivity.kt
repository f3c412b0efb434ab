/*
 * Runs the sign-in screen: an auto-advancing slide carousel with dot indicators, a sign-up link,
 * and a Google sign-in button whose token is exchanged for a Firebase credential. A button press
 * shows the loading overlay and launches the Google intent. googleLauncher receives the result and
 * passes the ID token to firebaseAuthWithGoogle, which signs into Firebase, checks
 * SubscriptionManager, and then either opens MainActivity or signs back out. Click handling and
 * slide stepping are static companion functions that take the activity explicitly. onCreate must
 * assign auth, the client and every lateinit view before any click or handler callback reaches
 * them.
 */
package com.fenranix.tv

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {
    private lateinit var auth: FirebaseAuth
    private lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var tvSignUp: TextView
    private lateinit var btnGoogle: View
    private lateinit var loadingOverlay: View
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * Main-looper handler, so the posted runnable runs on the UI thread where viewPager may be
     * touched. onPause removes the pending post, and onResume and onPageSelected post it again.
     */
    private val sliderHandler = Handler(Looper.getMainLooper())
    private val sliderRunnable = UiTaskRunnable(this, 1)

    companion object {
        @JvmStatic
        fun advanceSlider(activity: LoginActivity) = with(activity) {
            if (::viewPager.isInitialized) {
                val itemCount = viewPager.adapter?.itemCount ?: 0
                if (itemCount > 0) {
                    viewPager.currentItem = (viewPager.currentItem + 1) % itemCount
                }
            }
        }

        @JvmStatic
        fun onSignUpClick(activity: LoginActivity, view: View) = with(activity) {
            val intent = Intent(this, SignUpActivity::class.java)
            startActivity(intent)
        }

        @JvmStatic
        fun onGoogleButtonClick(activity: LoginActivity, view: View) = with(activity) {
            // Shows the overlay before launching so it covers the screen while sign-in runs. Every
            // path that does not leave for MainActivity hides it again with showLoading(false).
            showLoading(true)
            val signInIntent = googleSignInClient.signInIntent
            googleLauncher.launch(signInIntent)
        }
    }

    // Result launcher for Google Sign-In
    private val googleLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The launcher is a property initializer, so it is registered during construction,
            // before the activity starts, as the result API requires. The returned task is already
            // complete, and getResult rethrows a failed sign-in as ApiException.
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // Google Sign In was successful, authenticate with Firebase
                val account = task.getResult(ApiException::class.java)
                firebaseAuthWithGoogle(account.idToken!!)
            } catch (e: ApiException) {
                // Google Sign In failed
                showLoading(false)
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show()
            }
        } else {
            // A cancelled or otherwise non-OK result only removes the overlay and shows no
            // message.
            showLoading(false)
        }
    }

    private fun firebaseAuthWithGoogle(idToken: String) {
        // The null second argument is the access token; only the ID token is passed.
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        // Passing the activity scopes the listener to it, so the listener is dropped when the
        // activity stops rather than running against a stopped screen.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this, OnCompleteListener<AuthResult> { task ->
                if (task.isSuccessful) {
                    // checkSubscriptionStatus is called from a coroutine in lifecycleScope, which
                    // is cancelled when the activity is destroyed.
                    lifecycleScope.launch {
                        try {
                            val status = SubscriptionManager.checkSubscriptionStatus(this@LoginActivity)
                            // Only DEVICE_LIMIT_REACHED keeps the user on this screen; every other
                            // status goes on to MainActivity.
                            if (status == SubscriptionManager.SubscriptionStatus.DEVICE_LIMIT_REACHED) {
                                showLoading(false)
                                Toast.makeText(this@LoginActivity, "Device limit reached or device already bound to another account.", Toast.LENGTH_LONG).show()
                                auth.signOut() // Sign out if device is bound to someone else
                            } else {
                                val intent = Intent(this@LoginActivity, MainActivity::class.java)
                                startActivity(intent)
                                // finish removes the login screen from the back stack, so Back
                                // from MainActivity does not return here.
                                finish()
                            }
                        } catch (e: Exception) {
                            Log.e("FENRANIX_LOGIN", "First-time profile creation failed", e)
                            // Proceed to Main even if the status check fails
                            val intent = Intent(this@LoginActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }
                } else {
                    showLoading(false)
                    Toast.makeText(this@LoginActivity, "Auth Failed", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun setupSlider() {
        viewPager = findViewById(R.id.login_slider)
        tabLayout = findViewById(R.id.slider_indicator)

        val adapter = LoginSliderAdapter()
        viewPager.adapter = adapter

        // Disable nested scrolling on the ViewPager2's inner RecyclerView
        (viewPager.getChildAt(0) as? RecyclerView)?.setNestedScrollingEnabled(false)

        // The mediator builds one tab per page and keeps the selected dot in step with the pager.
        // The empty configure lambda leaves the tabs without text or icons.
        if (adapter.itemCount > 0) {
            TabLayoutMediator(tabLayout, viewPager) { _, _ -> }.attach()
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every page change, from a swipe or from the runnable, cancels the pending post
                // and waits a fresh 4000 ms. A manual swipe therefore restarts the countdown, and
                // only one post stays queued.
                sliderHandler.removeCallbacks(sliderRunnable)
                sliderHandler.postDelayed(sliderRunnable, 4000)
            }
        })
    }

    private fun showLoading(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        auth = FirebaseAuth.getInstance()

        // requestIdToken makes the sign-in result carry the ID token that firebaseAuthWithGoogle
        // needs, and requestEmail adds the account's email.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build()

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        tvSignUp = findViewById(R.id.tv_signup)
        btnGoogle = findViewById(R.id.btn_google_signin)
        loadingOverlay = findViewById(R.id.loading_overlay)

        // Load Google Logo using Glide
        val googleLogo = findViewById<ImageView>(R.id.iv_google_logo)
        // The safe call skips the logo load when the layout has no such view.
        googleLogo?.let {
            Glide.with(this).load("https://www.gstatic.com/images/branding/product/1x/googleg_48dp.png").into(it)
        }

        // setupSlider assigns viewPager, which onResume, called right after onCreate, checks
        // before posting.
        setupSlider()

        tvSignUp.setOnClickListener(LoginClickListener(this, 0))

        btnGoogle.setOnClickListener(LoginClickListener(this, 1))
    }

    override fun onPause() {
        super.onPause()
        // Stops the auto-advance while the screen is not in the foreground. The isInitialized
        // check covers the case where onCreate never reached setupSlider.
        if (::viewPager.isInitialized) sliderHandler.removeCallbacks(sliderRunnable)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the countdown on return, using the same 4000 ms delay as after each page
        // change.
        if (::viewPager.isInitialized) sliderHandler.postDelayed(sliderRunnable, 4000)
    }
}
