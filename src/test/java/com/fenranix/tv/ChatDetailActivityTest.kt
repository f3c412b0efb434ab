/*
 * Opens a support ticket chat as either its owner or the admin. It checks that messages are
 * ordered by timestamp, that opening the chat clears the viewer's own unread count, that sending
 * raises the other side's count, and that the admin can mark the ticket done.
 */
package com.fenranix.tv

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

class ChatDetailActivityTest : AppTestBase() {

    /**
     * Runs after the base reset has signed everyone out, so the admin flag starts off for every
     * test.
     */
    @Before
    fun notAdmin() = runBlocking { AdminConfig.checkAdminStatus() }

    private val ticketDoc get() = db.collection("support_tickets").document("t1")

    /**
     * Seeds the ticket with 3 unread for the user and 2 for the admin, plus three messages added
     * out of timestamp order.
     */
    private fun seedTicket(userId: String) {
        await(ticketDoc.set(mapOf("userId" to userId, "userEmail" to "viewer@mail.example", "ticketNumber" to "#123456",
            "subject" to "Others", "status" to "Ongoing", "userUnreadCount" to 3L, "adminUnreadCount" to 2L)))
        // Added in the order second, first, third, so the screen must sort them by timestamp.
        for ((text, secs) in listOf("second" to 200L, "first" to 100L, "third" to 300L)) {
            await(ticketDoc.collection("messages").add(mapOf("senderId" to userId, "message" to text, "timestamp" to Timestamp(secs, 0))))
        }
    }

    /** Google sign-in: unlike signUp it also works when another test made the account. */
    private fun signInAdmin() {
        val payload = Base64.getUrlEncoder().encodeToString("""{"email":"admin@mail.example"}""".toByteArray())
        await(auth.signInWithCredential(GoogleAuthProvider.getCredential("e30.$payload.sig", null)))
    }

    /**
     * The TICKET extra points the screen at document t1.
     */
    private fun open() = Robolectric.buildActivity(ChatDetailActivity::class.java,
        Intent(app, ChatDetailActivity::class.java).putExtra("TICKET", SupportTicket(id = "t1", userEmail = "viewer@mail.example")))
        .setup().get().also { idle() }

    private fun ChatDetailActivity.shown(): List<String> {
        val rv = findViewById<RecyclerView>(R.id.rv_chat)
        val adapter = rv.adapter as MessageAdapter
        // Returns each row's message text in adapter order.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(rv, 0).also { h -> adapter.bindViewHolder(h, it) }.text.text.toString() }
    }

    private fun ChatDetailActivity.send(text: String) {
        findViewById<EditText>(R.id.et_message).setText(text)
        findViewById<View>(R.id.btn_send).performClick()
        idle()
    }

    private fun count(field: String) = await(ticketDoc.get()).getLong(field)

    @Test
    fun userSeesMessagesInOrderResetsOwnUnreadAndSendingNotifiesAdmin() {
        // Opening as the ticket owner must sort the messages, clear the user's unread count and
        // hide the admin-only done button.
        seedTicket(signUp("chat.user@mail.example").uid)
        val chat = open()
        assertEquals(listOf("first", "second", "third"), chat.shown())
        assertEquals(0L, count("userUnreadCount"))
        assertEquals(View.GONE, chat.findViewById<View>(R.id.btn_done).visibility)

        chat.send("hello")
        assertEquals(listOf("first", "second", "third", "hello"), chat.shown())
        assertEquals("", chat.findViewById<EditText>(R.id.et_message).text.toString())
        // Sending as the user raises the admin count from 2 to 3, while the user's own count stays
        // 0.
        assertEquals(listOf(3L, 0L), listOf(count("adminUnreadCount"), count("userUnreadCount")))
    }

    @Test
    fun adminResetsOwnUnreadNotifiesUserAndMarksDone() {
        // The ticket belongs to another uid, so only the admin sign-in makes this viewer the
        // admin.
        seedTicket("viewer-uid")
        signInAdmin()
        val chat = open()
        assertEquals(0L, count("adminUnreadCount"))
        chat.send("on it")
        // The admin's count was cleared on open, and the reply raises the user's count from 3 to
        // 4.
        assertEquals(listOf(0L, 4L), listOf(count("adminUnreadCount"), count("userUnreadCount")))

        val done = chat.findViewById<View>(R.id.btn_done)
        assertEquals(View.VISIBLE, done.visibility)
        // The positive button of the confirmation dialog sets the status to Done and closes the
        // chat.
        done.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Done", await(ticketDoc.get()).getString("status"))
        assertTrue(chat.isFinishing)
    }
}
