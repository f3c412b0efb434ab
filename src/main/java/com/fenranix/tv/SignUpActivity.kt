/*
 * Registers a new email-and-password account, then decides from a subscription check whether the
 * new user may enter the main screen. onCreate binds the views and gives the button and the login
 * link a SignUpClickListener each. signUpUser checks the three fields locally, shows the progress
 * bar and starts account creation; its completion callback runs handleSignUpResult on this
 * activity. That handler hides the progress bar when it reports an outcome, and signs the new user
 * out when the device check rejects them or throws, so they stay on this screen.
 */
package com.fenranix.tv

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

class SignUpActivity : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var etConfirmPassword: EditText
    private lateinit var btnSignUp: Button
    private lateinit var tvLogin: TextView
    private lateinit var progressBar: ProgressBar

    /**
     * Static handlers take the activity explicitly; as companion members they can still read its
     * private fields and call signUpUser.
     */
    companion object {
        @JvmStatic
        fun onCloseClick(activity: SignUpActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun onSignUpClick(activity: SignUpActivity, view: View) {
            activity.signUpUser()
        }

        /**
         * A successful task with no current user does nothing further, and the progress bar stays
         * visible.
         */
        private fun handleSignUpResult(activity: SignUpActivity, task: Task<*>) {
            if (task.isSuccessful) {
                // A successful account creation also signs that user in, so currentUser is the new
                // account here.
                val user = activity.auth.currentUser
                if (user != null) {
                    // The subscription check suspends, so it runs in lifecycleScope and is
                    // cancelled if the activity is destroyed first.
                    activity.lifecycleScope.launch {
                        try {
                            val status = SubscriptionManager.checkSubscriptionStatus(activity)
                            activity.progressBar.visibility = View.GONE

                            // Only DEVICE_LIMIT_REACHED blocks entry here; every other status,
                            // EXPIRED included, goes on to MainActivity.
                            when (status) {
                                SubscriptionManager.SubscriptionStatus.DEVICE_LIMIT_REACHED -> {
                                    Toast.makeText(activity, "Device limit reached or device already bound to another account.", Toast.LENGTH_LONG).show()
                                    // Signing out means the next launch finds no currentUser in
                                    // SplashActivity and goes to login instead of restoring this
                                    // rejected session.
                                    activity.auth.signOut()
                                }
                                else -> {
                                    activity.startActivity(Intent(activity, MainActivity::class.java))
                                    // finishAffinity removes this activity and those of its
                                    // affinity beneath it, so Back from the main screen does not
                                    // return to sign-up.
                                    activity.finishAffinity()
                                }
                            }
                        } catch (e: Exception) {
                            activity.progressBar.visibility = View.GONE
                            Toast.makeText(activity, "Session error: ${e.message}", Toast.LENGTH_LONG).show()
                            activity.auth.signOut()
                        }
                    }
                }
            } else {
                activity.progressBar.visibility = View.GONE
                // task.exception may be null, and the template then prints "Registration Failed:
                // null".
                Toast.makeText(activity, "Registration Failed: ${task.exception?.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(AppResourceIds.layout.activity_signup)

        auth = FirebaseAuth.getInstance()
        etEmail = findViewById(AppResourceIds.id.et_email)
        etPassword = findViewById(AppResourceIds.id.et_password)
        etConfirmPassword = findViewById(AppResourceIds.id.et_confirm_password)
        btnSignUp = findViewById(AppResourceIds.id.btn_signup)
        tvLogin = findViewById(AppResourceIds.id.tv_login)
        progressBar = findViewById(AppResourceIds.id.progress_bar)

        // The same listener class serves both views and is told apart by the integer: 0 for the
        // sign-up button, 1 for the login link.
        btnSignUp.setOnClickListener(SignUpClickListener(this, 0))
        tvLogin.setOnClickListener(SignUpClickListener(this, 1))
    }

    private fun signUpUser() {
        val email = etEmail.text.toString()
        val password = etPassword.text.toString()
        val confirmPassword = etConfirmPassword.text.toString()

        // Only emptiness is tested; a field of spaces is not empty and passes.
        if (email.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show()
            return
        }

        // Exact string comparison, so "abc" and "abc " do not match.
        if (password != confirmPassword) {
            Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Shown before the asynchronous call; handleSignUpResult hides it again.
        progressBar.visibility = View.VISIBLE
        // Passing the activity scopes the listener to it, so the callback is dropped once the
        // activity stops.
        auth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(this) { handleSignUpResult(this, it) }
    }
}
