/*
 * Checks with JUnit how ObjectArrayList adds, sets and removes by index, reports out-of-range
 * indexes and hands out mutable copies of its immutable empty list, and how KeyValueEntry orders,
 * compares and gates setValue on its MapFieldOwner.
 */
package com.google.android.gms.internal.auth

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.AbstractMap

class CollectionsTest {

    @Test
    fun objectArrayListAddsInsertsSetsAndRemovesAcrossGrowth() {
        val list = ObjectArrayList()
        (0 until 12).forEach { list.add(it) }
        list.add(0, "first")
        list.add(list.size, "last")
        assertEquals(listOf("first") + (0 until 12).toList() + "last", list.toList())
        // Index 6 holds 5, since "first" pushed every int one place to the right; set hands back
        // the value it replaced.
        assertEquals(5, list.set(6, "six"))
        assertEquals("six", list.removeAt(6))
        assertEquals("last", list.removeAt(list.size - 1))
        assertEquals(listOf("first") + (0 until 5) + (6 until 12), list.toList())
    }

    @Test
    fun objectArrayListRejectsIndexesOutsideItsSize() {
        val list = ObjectArrayList().apply { add("a"); add("b"); add("c") }
        // Index 3 equals the size, one past the last element, and the message text is matched
        // exactly.
        assertEquals("Index:3, Size:3", assertThrows(IndexOutOfBoundsException::class.java) { list[3] }.message)
        assertThrows(IndexOutOfBoundsException::class.java) { list.set(-1, "x") }
        assertThrows(IndexOutOfBoundsException::class.java) { list.removeAt(3) }
        // For add the size itself is allowed, so only 5, beyond size 3, is refused.
        assertEquals("Index:5, Size:3", assertThrows(IndexOutOfBoundsException::class.java) { list.add(5, "x") }.message)
    }

    @Test
    fun emptyListIsImmutableAndItsCopiesAreMutable() {
        val empty = ObjectArrayList.emptyList()
        assertThrows(UnsupportedOperationException::class.java) { empty.add("x") }
        assertThrows(UnsupportedOperationException::class.java) { empty.add(0, "x") }

        val copy = empty.mutableCopyWithCapacity(0)
        copy.add("x")
        copy.add("y")
        assertEquals(listOf("x", "y"), copy.toList())
        assertEquals(0, empty.size)
        assertEquals(listOf("x", "y"), copy.mutableCopyWithCapacity(5).toList())
        // A capacity below the current size, 1 against 2, is refused, whereas 5 was accepted
        // above.
        assertThrows(IllegalArgumentException::class.java) { copy.mutableCopyWithCapacity(1) }
    }

    @Test
    fun keyValueEntryOrdersByKeyAndComparesAsAMapEntry() {
        val owner = MapFieldOwner()
        val a = KeyValueEntry(owner, "a", 2)
        val b = KeyValueEntry(owner, "b", 1)
        assertTrue(a < b)
        // compareTo looks at keys only, so equal keys tie even with values 2 and 99.
        assertEquals(0, a.compareTo(KeyValueEntry(owner, "a", 99)))
        // Equality and hashCode follow the Map.Entry contract, matching a SimpleEntry with the
        // same key and value.
        assertEquals(AbstractMap.SimpleEntry("a", 2), a)
        assertEquals(AbstractMap.SimpleEntry("a", 2).hashCode(), a.hashCode())
        assertNotEquals(KeyValueEntry(owner, "a", 99), a)
        assertEquals(KeyValueEntry(owner, "n", null), AbstractMap.SimpleEntry<String, Any?>("n", null))
        assertEquals("a=2", a.toString())
    }

    @Test
    fun keyValueEntryValueChangesOnlyWhileItsOwnerIsMutable() {
        val owner = MapFieldOwner()
        val entry = KeyValueEntry(owner, "k", "old")
        assertEquals("old", entry.setValue("new"))
        owner.makeImmutable()
        assertThrows(UnsupportedOperationException::class.java) { entry.setValue("newer") }
        assertEquals("new", entry.value)
    }
}
