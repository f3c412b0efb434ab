/*
 * Checks that the admin flag follows the signed-in account's email, and that it is recalculated on
 * every check.
 */
package com.fenranix.tv

import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Base64

class AdminConfigTest : AppTestBase() {

    private fun adminAfterSignIn(email: String?): Boolean {
        // Signs in with a Google credential whose three-part token carries the email in its
        // base64url JSON middle part; a null email signs out instead.
        if (email == null) auth.signOut() else await(auth.signInWithCredential(GoogleAuthProvider.getCredential(
            "h." + Base64.getUrlEncoder().encodeToString("""{"email":"$email"}""".toByteArray()) + ".s", null)))
        runBlocking { AdminConfig.checkAdminStatus() }
        return AdminConfig.isAdmin()
    }

    @Test
    fun onlyTheListedAdminIsAdmin() {
        // An admin, a non-admin, the admin again, then nobody: this shows the flag turns back off
        // after each change.
        assertEquals(listOf(true, false, true, false),
            listOf("admin@mail.example", "user@mail.example", "admin@mail.example", null).map { adminAfterSignIn(it) })
    }
}
