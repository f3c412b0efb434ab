/*
 * A mutable Map.Entry with a Comparable key, ordered by key so entries can be sorted. Its equality
 * and hash follow the Map.Entry contract, so it can equal other entry implementations. setValue
 * calls MapFieldOwner.checkMutable on the owner before replacing the value.
 */
package com.google.android.gms.internal.auth;

import util.Helpers;

import java.util.Map;

final class KeyValueEntry implements Map.Entry, Comparable {

    final MapFieldOwner owner;
    private final Comparable key;
    private Object value;

    public KeyValueEntry(MapFieldOwner owner, Comparable key, Object value) {
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    /**
     * Null-safe equality: two nulls are equal, null never equals a non-null value, and otherwise
     * a's equals decides.
     */
    private static final boolean equalsNullable(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    @Override
    public final int compareTo(Object other) {
        // Assumes other is a KeyValueEntry: any other type throws ClassCastException, and a null
        // key on this entry throws NullPointerException.
        return this.key.compareTo(((KeyValueEntry) other).key);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) other;
        return equalsNullable(this.key, entry.getKey()) && equalsNullable(this.value, entry.getValue());
    }

    @Override
    public final int hashCode() {
        // XOR of the key and value hashes, each taken as 0 when null, as Map.Entry requires so
        // that equal entries of any implementation hash alike.
        int keyHash = this.key == null ? 0 : this.key.hashCode();
        return keyHash ^ (this.value != null ? this.value.hashCode() : 0);
    }

    @Override
    public final Object setValue(Object value) {
        MapFieldOwner.checkMutable(this.owner);
        Object oldValue = this.value;
        this.value = value;
        return oldValue;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return Helpers.concatThree(String.valueOf(this.key), "=", String.valueOf(this.value));
    }

    public final Comparable getComparableKey() {
        return this.key;
    }
}
