// Stand-in for Cloud Firestore's Query and CollectionReference: equality filters and ordering run over
// the documents of one collection in the in-memory FirebaseFirestore.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, path, filters + (field to encode(value)), orders)

    /**
     * Needs no index here; Firestore demands a composite index when filtering and ordering on
     * different fields.
     */
    fun orderBy(field: String, direction: Direction): Query = Query(firestore, path, filters, orders + (field to direction))

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.watch({ p, old, new -> p.substringBeforeLast('/') == path && (matches(old) || matches(new)) }, ::snapshot, listener)

    /** Like Firestore, ordering on a field also drops documents that lack it. */
    private fun matches(data: Map<String, Any?>?) = data != null &&
        filters.all { (f, v) -> f in data && compareStored(data[f], v) == 0 } && orders.all { it.first in data }

    private fun snapshot(): QuerySnapshot {
        val docs = firestore.list(path).filterValues(::matches)
            .map { (id, data) -> DocumentSnapshot(DocumentReference(firestore, "$path/$id"), data) }
        if (orders.isEmpty()) return QuerySnapshot(docs)
        fun Int.by(d: Direction) = if (d == Direction.DESCENDING) -this else this
        // Ties fall back to the document id, in the direction of the last ordering.
        return QuerySnapshot(docs.sortedWith { a, b ->
            orders.firstNotNullOfOrNull { (f, d) -> compareStored(a.fields!![f], b.fields!![f]).by(d).takeIf { it != 0 } }
                ?: a.id.compareTo(b.id).by(orders.last().second)
        })
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String): DocumentReference {
        // Rejects any slash; Firestore accepts a relative path such as "doc/sub/id" with an odd
        // number of segments.
        require(documentPath.isNotEmpty() && '/' !in documentPath) { "Invalid document reference: $path/$documentPath" }
        return DocumentReference(firestore, "$path/$documentPath")
    }

    /** Stores [data] under a new 20-character id. */
    fun add(data: Any): Task<DocumentReference> {
        val ref = document((1..20).map { ID_CHARS.random() }.joinToString(""))
        ref.set(data)
        return Tasks.forResult(ref)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
