/*
 * Caches whether the signed-in user is an admin, as answered by a remote endpoint given the user's
 * Firebase ID token. isAdmin() reports false until checkAdminStatus has run, and that call moves
 * itself onto the IO dispatcher.
 */
package com.fenranix.tv

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

object AdminConfig {
    const val ADMIN_EMAIL = "admin@mail.example"
    /**
     * Starts false, and only checkAdminStatus changes it.
     */
    private var isAdmin = false

    fun isAdmin() = isAdmin

    suspend fun checkAdminStatus() {
        withContext(Dispatchers.IO) {
            try {
                val auth = FirebaseAuth.getInstance()
                // With no signed-in user, the flag is cleared without any network call.
                val user = auth.currentUser ?: run {
                    isAdmin = false
                    return@withContext
                }

                // Passing false reuses the cached ID token unless it has expired.
                val token = user.getIdToken(false).await().token

                val client = OkHttpClient()
                val request = Request.Builder()
                    .url("https://admin-api.example/isAdmin")
                    .addHeader("Authorization", "Bearer $token")
                    .build()

                val response = client.newCall(request).execute()
                val body = response.body?.string()
                // A failed status or a missing body leaves the flag at its previous value; a body
                // without isAdmin sets it false.
                if (response.isSuccessful && body != null) {
                    isAdmin = JSONObject(body).optBoolean("isAdmin", false)
                }
                response.close()
            } catch (e: Exception) {
                Log.e("STREAMAPP_ADMIN", "Admin check failed", e)
            }
        }
    }
}
