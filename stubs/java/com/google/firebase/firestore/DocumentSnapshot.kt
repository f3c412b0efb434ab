// Stand-in for Cloud Firestore's DocumentSnapshot and QuerySnapshot: immutable views of stored
// documents with Firestore's typed getters and object mapping.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class DocumentSnapshot internal constructor(
    private val reference: DocumentReference,
    internal val fields: Map<String, Any?>?,
) {
    val id: String get() = reference.id

    fun exists() = fields != null

    fun contains(field: String) = fields?.containsKey(field) == true

    fun getString(field: String): String? = typed(field)

    fun getBoolean(field: String): Boolean? = typed(field)

    fun getTimestamp(field: String): Timestamp? = typed(field)

    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()

    fun getDouble(field: String): Double? = typed<Number>(field)?.toDouble()

    /** Null when the document does not exist. */
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { toObject(it, valueType) }

    /**
     * Looks the name up as one flat key; Firestore reads a dotted name such as "a.b" as a nested
     * field path.
     */
    private inline fun <reified T> typed(field: String): T? =
        fields?.get(field)?.let { it as? T ?: throw RuntimeException("Field '$field' is not a ${T::class.java.name}") }
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) {
    fun size() = documents.size
}
