package com.fenranix.tv

import java.util.Date

data class ChatMessage(
    val senderId: String = "",
    val senderEmail: String = "",
    val message: String = "",
    val timestamp: Date? = null
)
