// Stand-in for Cloud Firestore's FieldValue and SetOptions: write-time sentinels (server time,
// increment) and merge writes for the in-memory FirebaseFirestore.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

abstract class FieldValue private constructor() {
    /** The value to store, given the one currently stored (null when missing). */
    internal abstract fun resolve(old: Any?): Any?

    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = object : FieldValue() {
            // Uses this device's clock at write time; Firestore sets the time on the server.
            override fun resolve(old: Any?) = Timestamp.now()
        }

        /** Adds to a stored number; anything else counts as 0. */
        @JvmStatic
        fun increment(l: Long): FieldValue = object : FieldValue() {
            override fun resolve(old: Any?): Any = when (old) {
                is Long -> old + l
                is Double -> old + l
                else -> l
            }
        }
    }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge() = SetOptions(true)
    }
}
