package com.fenranix.tv

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

import java.util.Date

class ChatDetailActivity : AppCompatActivity() {
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    private val messages = mutableListOf<ChatMessage>()
    private lateinit var adapter: MessageAdapter
    private lateinit var ticket: SupportTicket
    
    private lateinit var rvChat: RecyclerView
    private lateinit var etMessage: EditText
    private lateinit var btnSend: ImageButton
    private lateinit var btnDone: Button
    private var messageListener: ListenerRegistration? = null

    companion object {
        @JvmStatic
        fun onDialogChoice(activity: ChatDetailActivity, dialog: DialogInterface, which: Int) = activity.markAsDone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)

        ticket = intent.getSerializableExtra("TICKET") as SupportTicket
        
        // Handle initial message if provided
        intent.getStringExtra("INITIAL_MSG")?.let {
            val currentUser = auth.currentUser
            messages.add(ChatMessage(
                senderId = currentUser?.uid ?: "",
                senderEmail = currentUser?.email ?: "",
                message = it,
                timestamp = Date()
            ))
        }

        setupViews()
        monitorMessages()
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = currentFocus
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    private fun markAsDone() {
        db.collection("support_tickets").document(ticket.id)
            .update("status", "Done")
            .addOnSuccessListener {
                Toast.makeText(this, "Ticket marked as Done and deleted", Toast.LENGTH_SHORT).show()
                finish()
            }
            .addOnFailureListener { e -> Toast.makeText(this, "Failed to mark as Done: ${e.message}", Toast.LENGTH_LONG).show() }
    }

    private fun setupViews() {
        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        val tvChatSubject = findViewById<TextView>(R.id.tv_chat_subject)
        val tvChatUserEmail = findViewById<TextView>(R.id.tv_chat_user_email)
        rvChat = findViewById(R.id.rv_chat)
        etMessage = findViewById(R.id.et_message)
        btnSend = findViewById(R.id.btn_send)
        btnDone = findViewById(R.id.btn_done)

        tvChatSubject.text = "${ticket.ticketNumber} - ${ticket.subject}"
        
        btnBack.setOnClickListener { finish() }
        
        if (AdminConfig.isAdmin() || auth.currentUser?.email == "admin@mail.example") {
            btnDone.visibility = View.VISIBLE
            btnDone.setOnClickListener {
                androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppDialogTheme)
                    .setTitle("Mark as Done")
                    .setMessage("Are you sure you want to complete this ticket? It will be permanently deleted.")
                    .setPositiveButton("YES", DialogChoiceListener(this, 0))
                    .setNegativeButton("CANCEL", null)
                    .show()
            }
            tvChatUserEmail.visibility = View.VISIBLE
            tvChatUserEmail.text = "Customer: ${ticket.userEmail}"
        }

        adapter = MessageAdapter(messages)
        rvChat.layoutManager = LinearLayoutManager(this)
        rvChat.adapter = adapter

        // Handle keyboard visibility to keep last message visible
        findViewById<View>(R.id.chat_root_layout).addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                rvChat.postDelayed({
                    if (messages.isNotEmpty()) {
                        rvChat.scrollToPosition(messages.size - 1)
                    }
                }, 100)
            }
        }

        // Tap on the message list hides the keyboard
        val gestureDetector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                hideKeyboard()
                return false
            }
        })

        rvChat.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                gestureDetector.onTouchEvent(e)
                return false
            }
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        btnSend.setOnClickListener {
            val text = etMessage.text.toString().trim()
            if (text.isNotEmpty()) {
                sendMessage(text)
                etMessage.setText("")
            }
        }
        
        etMessage.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                btnSend.performClick()
                true
            } else {
                false
            }
        }
    }

    private fun monitorMessages() {
        val currentUser = auth.currentUser
        val isAdmin = currentUser?.email?.lowercase() == "admin@mail.example"
        val unreadField = if (AdminConfig.isAdmin() || isAdmin) "adminUnreadCount" else "userUnreadCount"

        // 1. Reset unread count when opening chat
        db.collection("support_tickets").document(ticket.id).update(unreadField, 0)

        // 2. Refresh the header from the stored ticket
        db.collection("support_tickets").document(ticket.id).get()
            .addOnSuccessListener { doc ->
                val updatedTicket = doc.toObject(SupportTicket::class.java)
                if (updatedTicket != null) {
                    findViewById<TextView>(R.id.tv_chat_subject).text = "${updatedTicket.ticketNumber} - ${updatedTicket.subject}"
                    
                    if (AdminConfig.isAdmin() || auth.currentUser?.email == "admin@mail.example") {
                        findViewById<TextView>(R.id.tv_chat_user_email).text = "Customer: ${updatedTicket.userEmail}"
                    }
                }
            }

        messageListener = db.collection("support_tickets").document(ticket.id)
            .collection("messages")
            .orderBy("timestamp", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshots, e ->
                if (e != null) {
                    Toast.makeText(this, "Failed to load messages: ${e.message}", Toast.LENGTH_LONG).show()
                    return@addSnapshotListener
                }
                if (snapshots != null) {
                    messages.clear()
                    for (doc in snapshots.documents) {
                        doc.toObject(ChatMessage::class.java)?.let { messages.add(it) }
                    }
                    adapter.updateMessages(messages)
                    if (messages.isNotEmpty()) {
                        rvChat.post {
                            rvChat.scrollToPosition(messages.size - 1)
                        }
                    }
                }
            }
    }

    private fun sendMessage(text: String) {
        val currentUser = auth.currentUser ?: return
        val isFromAdmin = AdminConfig.isAdmin() || currentUser.email == "admin@mail.example"

        val chatMessage = ChatMessage(
            senderId = currentUser.uid,
            senderEmail = currentUser.email ?: "unknown",
            message = text,
            timestamp = Date()
        )

        db.collection("support_tickets").document(ticket.id)
            .collection("messages")
            .add(chatMessage)
            .addOnSuccessListener {
                // Increment unread count for the other party
                val field = if (isFromAdmin) "userUnreadCount" else "adminUnreadCount"
                db.collection("support_tickets").document(ticket.id).update(field, FieldValue.increment(1L))
            }
            .addOnFailureListener { e ->
                // The field was cleared on send, so the text is put back to be sent again.
                etMessage.setText(text)
                Toast.makeText(this, "Failed to send: ${e.message}", Toast.LENGTH_LONG).show()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageListener?.remove()
    }
}
