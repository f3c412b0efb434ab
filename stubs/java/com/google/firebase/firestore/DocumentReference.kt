// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the in-memory
// FirebaseFirestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun set(data: Any): Task<Void> = firestore.write(path) { encodeDocument(data, null) }

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.write(path) { old ->
        val new = encodeDocument(data, old)
        if (options.merge) mergeValues(old, new) else new
    }

    /** Fails with NOT_FOUND when the document does not exist. */
    fun update(field: String, value: Any?): Task<Void> = firestore.write(path) { old ->
        old ?: throw FirebaseFirestoreException("NOT_FOUND: No document to update: $path")
        // Takes the field name literally, so "a.b" becomes one top-level key; Firestore treats
        // dots as a nested field path.
        LinkedHashMap(old).apply { put(field, encode(value, old[field])) }
    }

    fun delete(): Task<Void> = firestore.write(path) { null }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.watch({ p, _, _ -> p == path }, ::snapshot, listener)

    private fun snapshot() = DocumentSnapshot(this, firestore.read(path))
}
