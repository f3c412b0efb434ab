/*
 * Starts the application and checks that it sets up exactly one default Firebase app with the
 * expected project id, and that App Check reports its outcome once under its log tag.
 */
package com.fenranix.tv

import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class FenranixApplicationTest : AppTestBase() {

    @Test
    fun startInitialisesFirebaseAndLogsTheAppCheckOutcome() {
        assertTrue(app is FenranixApplication)
        assertEquals(listOf(FirebaseApp.getInstance()), FirebaseApp.getApps(app))
        assertEquals("fenranix-local", FirebaseApp.getInstance().options.projectId)
        idle()
        val log = ShadowLog.getLogsForTag("FENRANIX_APPCHECK").map { it.msg }
        // single() fails unless exactly one message was logged, and the whole log is the failure
        // message.
        assertTrue(log.toString(), log.single().startsWith("App Check Failed: Play Integrity"))
    }
}
