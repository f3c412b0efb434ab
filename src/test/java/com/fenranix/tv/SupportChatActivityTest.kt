/*
 * Tests SupportChatActivity's ticket list and new-ticket dialog against the support_tickets
 * collection. Regular users see only tickets with their own userId, and a splash view shows while
 * they have none. The admin account sees every ticket, newest first, and can mark one done: after
 * an AlertDialog confirmation, that ticket is deleted. AdminConfig keeps its answer in shared
 * state, so the test reruns the check with nobody signed in around each test. Creating a ticket
 * stores the ticket, a user message and a SUPPORT_BOT message, then opens ChatDetailActivity.
 */
package com.fenranix.tv

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Base64

class SupportChatActivityTest : AppTestBase() {

    /** AdminConfig keeps its answer across tests: with nobody signed in the check clears it. */
    @Before @After
    fun clearAdmin() {
        auth.signOut()
        runBlocking { AdminConfig.checkAdminStatus() }
    }

    /** Google sign-in: unlike signUp it also works when another test made the account. */
    private fun signInGoogle(email: String = AdminConfig.ADMIN_EMAIL): String {
        // The credential's middle part is URL-safe Base64 of a JSON object holding only the email,
        // which decides the account it signs in to.
        val payload = Base64.getUrlEncoder().encodeToString("""{"email":"$email"}""".toByteArray())
        return await(auth.signInWithCredential(GoogleAuthProvider.getCredential("e30.$payload.sig", null))).user!!.uid
    }

    private fun open() = Robolectric.buildActivity(SupportChatActivity::class.java).setup().get().also { idle() }

    /**
     * Creates and binds holders through the public adapter calls, so each row's subject text can
     * be read as "number - subject".
     */
    private fun SupportChatActivity.rows(): List<TicketAdapter.ViewHolder> {
        val rv = findViewById<RecyclerView>(R.id.rv_tickets)
        val adapter = rv.adapter as TicketAdapter
        return (0 until adapter.itemCount).map { adapter.createViewHolder(rv, 0).also { h -> adapter.bindViewHolder(h, it) } }
    }

    /**
     * secs becomes the ticket timestamp, which sets the list order: the ticket at 200 is listed
     * before the one at 100.
     */
    private fun ticket(id: String, userId: String, number: String, secs: Long) =
        await(db.collection("support_tickets").document(id).set(mapOf("userId" to userId, "userEmail" to "$userId@mail.example",
            "ticketNumber" to number, "subject" to "Others", "status" to "Ongoing", "timestamp" to Timestamp(secs, 0))))

    @Test
    fun userSeesOnlyOwnTicketsAndAdminSeesAllAndMarksDone() {
        val uid = signUp("support.list@mail.example").uid
        val screen = open()
        // There are no tickets yet, so the empty-state splash shows.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.user_splash).visibility)

        ticket("mine", uid, "#111111", 100)
        ticket("theirs", "other", "#222222", 200)
        // The new tickets reach the list once the queue drains, and only the user's own ticket is
        // listed.
        idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.user_splash).visibility)
        assertEquals(listOf("#111111 - Others"), screen.rows().map { it.tvSubject.text.toString() })

        // Admin status is checked after signing in and before the admin screen opens.
        signInGoogle()
        runBlocking { AdminConfig.checkAdminStatus() }
        val admin = open()
        val rows = admin.rows()
        assertEquals(listOf("#222222 - Others", "#111111 - Others"), rows.map { it.tvSubject.text.toString() })
        assertEquals(View.VISIBLE, admin.findViewById<View>(R.id.fab_add_ticket).visibility)

        // Marking the newest ticket done asks for confirmation, and confirming deletes its
        // document.
        rows[0].btnDone.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("done ticket deleted") { !await(db.collection("support_tickets").document("theirs").get()).exists() }
        assertEquals(listOf("#111111 - Others"), admin.rows().map { it.tvSubject.text.toString() })
    }

    @Test
    fun listedAdminSeesAllBeforeTheAdminCheckAndLookAlikeOnlyOwn() {
        ticket("theirs", "other", "#222222", 200)
        // The admin address sees every ticket even though checkAdminStatus has not run since the
        // reset.
        signInGoogle()
        assertEquals(listOf("#222222 - Others"), open().rows().map { it.tvSubject.text.toString() })

        // A different Google account sees only its own ticket, even right after the admin's list.
        ticket("mine", signInGoogle("support.admin@mail.example"), "#111111", 100)
        assertEquals(listOf("#111111 - Others"), open().rows().map { it.tvSubject.text.toString() })
    }

    @Test
    fun newTicketNeedsConcernAndMessageThenStoresChatAndOpensIt() {
        val uid = signUp("support.new@mail.example").uid
        val screen = open()
        // The floating button opens the new-ticket dialog, which is only cancelled here. The
        // start-conversation button then opens it again.
        screen.findViewById<View>(R.id.fab_add_ticket).performClick()
        val first = ShadowDialog.getLatestDialog()
        first.findViewById<View>(R.id.btn_cancel).performClick()
        assertFalse(first.isShowing)

        screen.findViewById<View>(R.id.btn_start_conversation).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val submit = dialog.findViewById<View>(R.id.btn_submit)
        submit.performClick()
        assertEquals("Please select a concern", latestToast())
        // Position 2 is the "Payment/GCash Problem" concern, which is the subject stored below.
        dialog.findViewById<Spinner>(R.id.spinner_ticket_subject).setSelection(2)
        submit.performClick()
        assertEquals("Please explain your problem", latestToast())
        // Surrounding spaces are trimmed both in the stored message and in INITIAL_MSG.
        dialog.findViewById<EditText>(R.id.et_ticket_message).setText("  My top-up is missing  ")
        submit.performClick()
        idle()

        val doc = await(db.collection("support_tickets").get()).documents.single()
        // The ticket number is # followed by six digits.
        assertTrue(doc.getString("ticketNumber")!!.matches(Regex("#\\d{6}")))
        assertEquals(listOf("Ongoing", uid, "Payment/GCash Problem"), listOf("status", "userId", "subject").map(doc::getString))
        // The bot's reply counts as one unread message for the user.
        assertEquals(1L, doc.getLong("userUnreadCount"))
        val messages = await(db.collection("support_tickets").document(doc.id).collection("messages").get()).documents
            .associateBy { it.getString("senderId") }
        assertEquals(setOf(uid, "SUPPORT_BOT"), messages.keys)
        assertEquals("My top-up is missing", messages[uid]!!.getString("message"))
        // The user's message is stamped no later than the bot's, so it comes first by time.
        assertTrue(messages[uid]!!.getTimestamp("timestamp")!! <= messages["SUPPORT_BOT"]!!.getTimestamp("timestamp")!!)

        val chat = nextStarted(screen)!!
        assertEquals(ChatDetailActivity::class.java.name, chat.component?.className)
        assertEquals(doc.id, (chat.getSerializableExtra("TICKET") as SupportTicket).id)
        assertEquals("My top-up is missing", chat.getStringExtra("INITIAL_MSG"))
    }
}
