/*
 * Firestore-mapped transaction record. Unknown document fields are ignored, and id is excluded
 * from mapping, so it stays empty unless it is assigned after reading.
 */
package com.fenranix.tv

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class TransactionData(
    @get:Exclude @set:Exclude
    var id: String = "",
    val userId: String = "",
    val amount: Long = 0L,
    val date: String = "",
    val payment_date: Timestamp? = null,
    val senderNumber: String = "",
    val status: String = "pending",
    val timestamp: Timestamp? = null
)
