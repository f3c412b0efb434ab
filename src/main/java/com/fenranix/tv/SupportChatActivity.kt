/*
 * Shows the signed-in user's support tickets, or every ticket for an admin, as a live list, and
 * lets users create, open and close them. onCreate binds the views and builds the adapter, then
 * attaches a Firestore snapshot listener on support_tickets ordered newest first; each snapshot
 * rebuilds the shared tickets list, passes it to the adapter and switches between the splash, the
 * empty text and the list. Creating a ticket chains three writes (the ticket, the user's first
 * message, an automated reply), each waiting for the previous one, before opening
 * ChatDetailActivity. Marking a ticket done only changes its status, and the listener deletes
 * finished tickets when the next snapshot arrives.
 */
package com.fenranix.tv

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

import java.util.Date

class SupportChatActivity : AppCompatActivity() {
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    private lateinit var rvTickets: RecyclerView
    private lateinit var tvNoTickets: TextView
    private lateinit var pbLoading: ProgressBar
    private lateinit var fabAdd: FloatingActionButton
    private lateinit var adapter: TicketAdapter
    private lateinit var userSplash: View
    /**
     * Shared with the adapter as the same list object, then cleared and refilled on every snapshot
     * so it mirrors the latest query result.
     */
    private val tickets = mutableListOf<SupportTicket>()
    /**
     * Kept so onDestroy can detach the listener; stays null when no user is signed in, because
     * monitorTickets returns before attaching.
     */
    private var ticketListener: ListenerRegistration? = null
    private var isFirstLoad = true

    /**
     * Static entry points that take the activity or dialog explicitly and forward to finish,
     * dismiss or the matching instance method.
     */
    companion object {
        @JvmStatic
        fun onBackClicked(activity: SupportChatActivity, view: View) {
            activity.finish()
        }

        @JvmStatic
        fun onStartConversationClicked(activity: SupportChatActivity, view: View) = activity.showCreateTicketDialog()

        @JvmStatic
        fun onAddTicketClicked(activity: SupportChatActivity, view: View) = activity.showCreateTicketDialog()

        @JvmStatic
        fun onDismissDialogClicked(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }

        /**
         * The dialog and which arguments are ignored; only the ticket decides what gets marked.
         */
        @JvmStatic
        fun onDoneConfirmed(activity: SupportChatActivity, ticket: SupportTicket, dialog: DialogInterface, which: Int) =
            activity.markAsDone(ticket)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before setupViews, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_support_chat)
        setupViews()
        // Runs after setupViews because it uses pbLoading, the adapter and the other lateinit
        // views, which would throw if still unset.
        monitorTickets()
    }

    private fun setupViews() {
        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        rvTickets = findViewById(R.id.rv_tickets)
        tvNoTickets = findViewById(R.id.tv_no_tickets)
        pbLoading = findViewById(R.id.pb_loading)
        fabAdd = findViewById(R.id.fab_add_ticket)
        userSplash = findViewById(R.id.user_splash)

        btnBack.setOnClickListener(SupportChatClickListener(this, 0))

        // A user counts as admin either through AdminConfig.isAdmin() or when the account email
        // exactly equals ADMIN_EMAIL, with no case folding here.
        val isAdmin = AdminConfig.isAdmin() || auth.currentUser?.email == AdminConfig.ADMIN_EMAIL
        // The first callback handles a tap on a ticket row and the second handles the done action;
        // the adapter receives the same list that the listener refills.
        adapter = TicketAdapter(tickets, isAdmin,
            { ticket -> openChat(ticket) },
            { ticket -> showDoneConfirmation(ticket) }
        )
        
        rvTickets.layoutManager = LinearLayoutManager(this)
        rvTickets.adapter = adapter

        fabAdd.setOnClickListener(SupportChatClickListener(this, 2))

        // The start button only exists in some layouts
        val btnStartConversation = findViewById<Button>(R.id.btn_start_conversation)
        // findViewById returns null when the layout has no such button, so the safe call skips
        // wiring it.
        btnStartConversation?.setOnClickListener(SupportChatClickListener(this, 1))
    }

    private fun showDoneConfirmation(ticket: SupportTicket) {
        // A negative button with a null listener just closes the dialog, so only the positive
        // button leads to markAsDone.
        AlertDialog.Builder(this, R.style.AppDialogTheme)
            .setTitle("Mark as Done")
            .setMessage("Are you sure you want to complete Ticket ${ticket.ticketNumber}? It will be permanently deleted.")
            .setPositiveButton("YES", DialogButtonListener(0, this, ticket))
            .setNegativeButton("CANCEL", null)
            .show()
    }

    private fun markAsDone(ticket: SupportTicket) {
        // Only sets status to "Done"; the document is then deleted by the snapshot listener in
        // monitorTickets, which drops and deletes any ticket whose status is finished.
        db.collection("support_tickets").document(ticket.id)
            .update("status", "Done")
            .addOnSuccessListener {
                Toast.makeText(this, "Ticket ${ticket.ticketNumber} marked as Done and deleted", Toast.LENGTH_SHORT).show()
            }
    }

    private fun showCreateTicketDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_create_ticket, null)
        val spinner = view.findViewById<Spinner>(R.id.spinner_ticket_subject)
        val etMsg = view.findViewById<EditText>(R.id.et_ticket_message)

        // Index 0 is a prompt rather than a real concern, and the submit handler rejects position
        // 0.
        val subjects = arrayOf("Select a concern...", "Subscription Issue", "Payment/GCash Problem", "Video Playback Issue", "Account/Login Problem", "Request a Movie/Series", "Technical Bug", "Others")
        val subjectAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, subjects)
        subjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = subjectAdapter

        // The buttons are wired by hand instead of with the builder's buttons, so the dialog stays
        // open when validation fails.
        val dialog = AlertDialog.Builder(this, R.style.AppDialogTheme)
            .setView(view)
            .create()

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener(ActivityClickListener(dialog, 1))
        view.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val subject = spinner.selectedItem.toString()
            val message = etMsg.text.toString().trim()
            // For example, picking "Technical Bug" with a message of only spaces gets past this
            // check but trims to "" and hits the second toast.
            if (spinner.selectedItemPosition == 0) {
                Toast.makeText(this, "Please select a concern", Toast.LENGTH_SHORT).show()
            } else if (message.isEmpty()) {
                Toast.makeText(this, "Please explain your problem", Toast.LENGTH_SHORT).show()
            } else {
                // saveTicket is asynchronous, so the dialog closes at once whatever the outcome of
                // the writes.
                saveTicket(subject, message)
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    private fun saveTicket(subject: String, initialMsg: String) {
        // Without a signed-in user nothing is written and no message is shown.
        val user = auth.currentUser ?: return
        // The email is lowercased before it is stored; a user without an email is saved as
        // "unknown".
        val email = user.email?.lowercase() ?: "unknown"
        // Draws from the inclusive range 100000..999999, so the label always has six digits, for
        // example "#482913".
        val ticketNum = "#${(100000..999999).random()}"
        
        // No id is set here; Firestore generates it on add, and it is copied in before the ticket
        // is sent to the chat screen.
        val ticket = SupportTicket(
            userId = user.uid,
            userEmail = email,
            ticketNumber = ticketNum,
            subject = subject,
            status = "Ongoing",
            timestamp = Date()
        )

        // The failure listener covers only this first write; the nested message writes have
        // success callbacks alone.
        db.collection("support_tickets").add(ticket)
            .addOnSuccessListener { docRef ->
                // 1. Add the initial user message from textarea
                val userMsg = ChatMessage(user.uid, email, initialMsg, Date())
                // Messages are kept in a subcollection of the new ticket document, reached through
                // the generated id.
                db.collection("support_tickets").document(docRef.id).collection("messages").add(userMsg)
                    .addOnSuccessListener {
                        // 2. Add the default automated support bot response
                        val botMsg = ChatMessage(
                            "SUPPORT_BOT",
                            "FENRANIX Support",
                            "Hi! \uD83D\uDC4B Thanks for reaching out.\n\nWe've received your message, and your concern is already being handled by our team. We're currently reviewing the details and will get back to you with an update or solution as soon as possible, within 24 hours.\n\nThank you for your patience and understanding!",
                            Date()
                        )

                        // Written only after the user's message succeeds, so the bot reply is
                        // created with a later Date than the user's message.
                        db.collection("support_tickets").document(docRef.id).collection("messages").add(botMsg)
                            .addOnSuccessListener {
                                // Increment the user's unread count for the bot reply
                                db.collection("support_tickets").document(docRef.id).update("userUnreadCount", FieldValue.increment(1L))

                                Toast.makeText(this, "Ticket $ticketNum submitted", Toast.LENGTH_SHORT).show()

                                // Copies the generated document id into the ticket so
                                // ChatDetailActivity can reach the right document; putExtra
                                // requires SupportTicket to be Serializable or Parcelable.
                                ticket.id = docRef.id
                                val intent = Intent(this, ChatDetailActivity::class.java)
                                intent.putExtra("TICKET", ticket)
                                // Only newly created tickets carry INITIAL_MSG; openChat sends the
                                // ticket alone.
                                intent.putExtra("INITIAL_MSG", initialMsg)
                                startActivity(intent)
                            }
                    }
            }
            .addOnFailureListener { e ->
                Log.e("FENRANIX_SUPPORT", "Failed to create ticket", e)
                Toast.makeText(this, "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
    }

    private fun monitorTickets() {
        pbLoading.visibility = View.VISIBLE
        // Force the status text to show if it was hidden
        findViewById<View>(R.id.tv_loading_status)?.visibility = View.VISIBLE
        
        val currentUser = auth.currentUser ?: return
        
        val isAdmin = AdminConfig.isAdmin() || currentUser.email == AdminConfig.ADMIN_EMAIL
        
        // The non-admin query filters on userId and sorts on timestamp, a combination Firestore
        // serves only with a composite index, which is why the error branch below looks for
        // "index".
        val query = if (isAdmin) {
            // Admins fetch all tickets
            db.collection("support_tickets").orderBy("timestamp", Query.Direction.DESCENDING)
        } else {
            // Non-admins fetch only their own tickets
            db.collection("support_tickets")
                .whereEqualTo("userId", currentUser.uid)
                .orderBy("timestamp", Query.Direction.DESCENDING)
        }

        // The callback runs once for the first result and again after every change, so the loading
        // views are hidden on each call.
        ticketListener = query.addSnapshotListener { snapshots, e ->
            pbLoading.visibility = View.GONE
            findViewById<View>(R.id.tv_loading_status)?.visibility = View.GONE
            
            // On error the list is left as it was and the method returns before the rebuild.
            if (e != null) {
                Log.e("FENRANIX_SUPPORT", "Query failed: ${e.message}")
                Toast.makeText(this, "Connection Error: ${e.message}", Toast.LENGTH_SHORT).show()
                
                // A missing index is reported as a temporary state to the user
                if (e.message?.contains("index") == true) {
                    tvNoTickets.text = "Database Index is still building. Please wait 2 minutes."
                    tvNoTickets.visibility = View.VISIBLE
                }
                return@addSnapshotListener
            }

            if (snapshots != null) {
                // Clearing before adding makes the list match the snapshot exactly, so deleted or
                // finished tickets disappear.
                tickets.clear()
                
                // Finished tickets are left out of the list
                val activeTickets = snapshots.documents.mapNotNull { 
                    // Documents that cannot be mapped are skipped; the document id is copied in
                    // because it is not a stored field.
                    val ticket = it.toObject(SupportTicket::class.java) ?: return@mapNotNull null
                    ticket.id = it.id
                    
                    // Automatic deletion if status is Done, Finish or Complete
                    if (ticket.status.equals("Done", ignoreCase = true) || ticket.status.equals("Finish", ignoreCase = true) || ticket.status.equals("Complete", ignoreCase = true)) {
                        db.collection("support_tickets").document(ticket.id).delete()
                        null
                    } else ticket
                }
                
                tickets.addAll(activeTickets)
                adapter.updateTickets(tickets)
                
                // Regular users never see the add button here; an empty result shows the splash
                // instead of the list. Admins always get the add button, plus the empty text when
                // there are no tickets.
                if (!isAdmin) {
                    if (tickets.isEmpty()) {
                        userSplash.visibility = View.VISIBLE
                        rvTickets.visibility = View.GONE
                        fabAdd.visibility = View.GONE
                        tvNoTickets.visibility = View.GONE
                    } else {
                        userSplash.visibility = View.GONE
                        rvTickets.visibility = View.VISIBLE
                        fabAdd.visibility = View.GONE
                        tvNoTickets.visibility = View.GONE
                    }
                } else {
                    tvNoTickets.visibility = if (tickets.isEmpty()) View.VISIBLE else View.GONE
                    fabAdd.visibility = View.VISIBLE
                    userSplash.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Opens an existing ticket with no initial message, unlike the path after creating one.
     */
    private fun openChat(ticket: SupportTicket) {
        val intent = Intent(this, ChatDetailActivity::class.java)
        intent.putExtra("TICKET", ticket)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so later snapshots no longer reach the views of a destroyed
        // activity.
        ticketListener?.remove()
    }
}
