/*
 * Holds one support ticket's owner, subject, status, time and per-side unread counts; every field
 * has a default, and it is Serializable.
 */
package com.fenranix.tv

import java.io.Serializable
import java.util.Date

data class SupportTicket(
    var id: String = "",
    val userId: String = "",
    val userEmail: String = "",
    val ticketNumber: String = "",
    val subject: String = "",
    var status: String = "Ongoing",
    val timestamp: Date? = null,
    val adminUnreadCount: Int = 0,
    val userUnreadCount: Int = 0
) : Serializable
