// Stand-in for Cloud Firestore's EventListener, ListenerRegistration and FirebaseFirestoreException.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

/**
 * Has no error code, unlike Firestore's.
 */
class FirebaseFirestoreException(message: String) : FirebaseException(message)
