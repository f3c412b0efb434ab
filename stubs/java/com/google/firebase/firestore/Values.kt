// Stand-in for Cloud Firestore's value handling: converts caller values and objects to stored values
// (String, Boolean, Long, Double, Timestamp, Map, List, null), compares them, and maps documents back
// to objects.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.Date

/** A deep copy of [value] as stored; [old] is the value it replaces, for [FieldValue]s. */
internal fun encode(value: Any?, old: Any? = null): Any? = when (value) {
    // Arrays are stored as lists and map keys go through toString, whereas Firestore rejects
    // arrays and non-string keys.
    null, is String, is Boolean, is Timestamp -> value
    is Int, is Long, is Short, is Byte -> (value as Number).toLong()
    is Float, is Double -> (value as Number).toDouble()
    is Date -> Timestamp(value)
    is FieldValue -> value.resolve(old)
    is Enum<*> -> value.name
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k.toString() to encode(v, (old as? Map<*, *>)?.get(k)) }
    is Collection<*> -> value.map { encode(it) }
    is Array<*> -> value.map { encode(it) }
    else -> encode(objectToMap(value), old)
}

@Suppress("UNCHECKED_CAST")
internal fun encodeDocument(data: Any, old: Map<String, Any?>?) =
    encode(data, old) as? Map<String, Any?> ?: throw IllegalArgumentException("Invalid data: a document must be a map or an object")

/** [new] laid over [old], nested maps merged field by field (SetOptions.merge()). */
@Suppress("UNCHECKED_CAST")
internal fun mergeValues(old: Map<String, Any?>?, new: Map<String, Any?>): Map<String, Any?> = LinkedHashMap(old.orEmpty()).apply {
    for ((k, v) in new) put(k, get(k).let { if (it is Map<*, *> && v is Map<*, *>) mergeValues(it as Map<String, Any?>, v as Map<String, Any?>) else v })
}

/** Firestore's order: null < booleans < numbers < timestamps < strings < lists < maps. */
internal fun compareStored(a: Any?, b: Any?): Int {
    fun rank(v: Any?) = when (v) { null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; is List<*> -> 5; else -> 6 }
    if (rank(a) != rank(b)) return rank(a).compareTo(rank(b))
    // Unequal lists and maps compare by toString here, while Firestore compares arrays element by
    // element and maps field by field.
    return when (a) {
        null -> 0
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        else -> if (a == b) 0 else a.toString().compareTo(b.toString())
    }
}

/** Property name of a getter (getX/isX) or setter (setX), Firestore style: "getAdminUnreadCount" -> "adminUnreadCount". */
private fun propertyName(m: Method, setter: Boolean): String? {
    if (Modifier.isStatic(m.modifiers) || m.declaringClass == Any::class.java) return null
    val rest = when {
        setter -> m.name.removePrefix("set").takeIf { m.parameterCount == 1 && it != m.name }
        m.parameterCount != 0 || m.returnType == Void.TYPE -> null
        m.name.startsWith("get") -> m.name.substring(3)
        m.name.startsWith("is") && m.returnType.kotlin.javaObjectType == Boolean::class.javaObjectType -> m.name.substring(2)
        else -> null
    }
    if (rest.isNullOrEmpty()) return null
    val upper = rest.takeWhile { it.isUpperCase() }.length
    return rest.take(upper).lowercase() + rest.drop(upper)
}

private fun fieldOf(cls: Class<*>, name: String): Field? = generateSequence(cls) { it.superclass }
    .firstNotNullOfOrNull { c -> c.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) } }

/** @Exclude on the getter, setter or field of [name]. */
private fun excluded(cls: Class<*>, name: String) = fieldOf(cls, name)?.isAnnotationPresent(Exclude::class.java) == true ||
    cls.methods.any { it.isAnnotationPresent(Exclude::class.java) && (propertyName(it, false) == name || propertyName(it, true) == name) }

private fun objectToMap(obj: Any): Map<String, Any?> {
    val cls = obj.javaClass
    val out = LinkedHashMap<String, Any?>()
    for (m in cls.methods) propertyName(m, false)?.takeUnless { excluded(cls, it) }?.let { out[it] = m.invoke(obj) }
    for (f in cls.fields) if (!Modifier.isStatic(f.modifiers) && !excluded(cls, f.name)) out.putIfAbsent(f.name, f.get(obj))
    return out
}

/** Builds [cls] with its no-argument constructor, then sets each stored field through a setter or the field itself. */
internal fun <T> toObject(data: Map<String, Any?>, cls: Class<T>): T {
    val obj = try {
        cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    } catch (e: NoSuchMethodException) {
        throw RuntimeException("Could not deserialize object. Class ${cls.name} does not define a no-argument constructor.")
    }
    for ((key, value) in data) {
        if (excluded(cls, key)) continue
        val setter = cls.methods.firstOrNull { propertyName(it, true) == key }
        if (setter != null) {
            val type = setter.parameterTypes[0]
            if (value != null || !type.isPrimitive) setter.invoke(obj, convert(value, type, key))
        } else {
            // Private fields are written too, through isAccessible; Firestore's mapper uses only
            // public fields.
            val field = fieldOf(cls, key) ?: continue
            if (value != null || !field.type.isPrimitive) field.apply { isAccessible = true }.set(obj, convert(value, field.type, key))
        }
    }
    return obj
}

private fun convert(value: Any?, type: Class<*>, key: String): Any? {
    val t = type.kotlin.javaObjectType
    return when {
        value == null -> null
        // toInt() truncates silently, whereas Firestore's mapper throws when a number is out of
        // 32-bit range.
        value is Number && t == Int::class.javaObjectType -> value.toInt()
        value is Number && t == Long::class.javaObjectType -> value.toLong()
        value is Number && t == Double::class.javaObjectType -> value.toDouble()
        value is Number && t == Float::class.javaObjectType -> value.toFloat()
        value is Timestamp && t == Date::class.java -> value.toDate()
        // Values go in as stored: nested maps and list elements are not turned into the declared
        // classes as Firestore's mapper does, so a custom-class property fails below and a
        // List<SomeClass> property receives maps.
        t.isInstance(value) -> encode(value)
        else -> throw RuntimeException(
            "Could not deserialize object. Failed to convert value of type ${value.javaClass.name} to ${type.simpleName} (found in field '$key')"
        )
    }
}
