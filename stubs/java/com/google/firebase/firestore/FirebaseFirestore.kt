// Stand-in for Cloud Firestore's FirebaseFirestore: an in-memory document store keyed by path, with
// snapshot listeners that are told of every change on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    /** Kept only; the store is always in memory. */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    /** Documents by full path ("users/abc", "support_tickets/x/messages/y"); values as [encode] makes them. */
    private val docs = TreeMap<String, Map<String, Any?>>()
    private val watches = mutableListOf<Watch<*>>()

    fun collection(collectionPath: String): CollectionReference {
        // Checks only for emptiness; Firestore also rejects paths with an even number of segments.
        require(collectionPath.isNotEmpty()) { "Provided collection path must not be empty." }
        return CollectionReference(this, collectionPath)
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { docs[path] }

    /** Documents directly inside [collectionPath], by id. */
    internal fun list(collectionPath: String): Map<String, Map<String, Any?>> = synchronized(this) {
        docs.subMap("$collectionPath/", "${collectionPath}0").entries
            .filter { it.key.indexOf('/', collectionPath.length + 1) < 0 }
            .associate { it.key.substringAfterLast('/') to it.value }
    }

    /** Replaces the document at [path] with what [change] returns (null deletes it) and tells the listeners. */
    internal fun write(path: String, change: (Map<String, Any?>?) -> Map<String, Any?>?): Task<Void> {
        try {
            synchronized(this) {
                val old = docs[path]
                val new = change(old)
                if (new == null) docs.remove(path) else docs[path] = new
                if (old != new) watches.filter { it.touches(path, old, new) }.forEach { it.fire() }
            }
        } catch (e: FirebaseFirestoreException) {
            return Tasks.forException(e)
        }
        // Completes at once; Firestore's write task completes only when the backend acknowledges
        // the write.
        return Tasks.forResult(null)
    }

    /** Registers a listener that gets [snapshot] now and after each write for which [touches] holds. */
    internal fun <T> watch(
        touches: (path: String, old: Map<String, Any?>?, new: Map<String, Any?>?) -> Boolean,
        snapshot: () -> T,
        listener: EventListener<T>,
    ): ListenerRegistration = synchronized(this) { Watch(touches, snapshot, listener).also { watches += it; it.fire() } }

    private inner class Watch<T>(
        val touches: (String, Map<String, Any?>?, Map<String, Any?>?) -> Boolean,
        val snapshot: () -> T,
        val listener: EventListener<T>,
    ) : ListenerRegistration {
        @Volatile
        private var active = true

        /** Takes the snapshot now and delivers it later on the main thread. */
        fun fire() {
            val value = snapshot()
            Handler(Looper.getMainLooper()).post { if (active) listener.onEvent(value, null) }
        }

        override fun remove() {
            active = false
            synchronized(this@FirebaseFirestore) { watches.remove(this) }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}
