/*
 * A growable list of objects backed by an array, where size counts the live slots and any slots
 * past it are spare capacity. A shared empty instance is created immutable, while the public
 * constructor starts a mutable list with room for ten. Every mutator calls ensureIsMutable first
 * and increments modCount after changing the contents.
 */
package com.google.android.gms.internal.auth;

import util.Helpers;

import activity.result.StringFormatter;

import java.util.Arrays;
import java.util.RandomAccess;

final class ObjectArrayList extends ObjectListBase implements RandomAccess {

    private static final ObjectArrayList EMPTY;
    private Object[] elements;
    private int size;

    static {
        EMPTY = new ObjectArrayList(new Object[0], 0, false);
    }

    public ObjectArrayList() {
        this(new Object[10], 0, true);
    }

    /**
     * Valid indices for get, set and remove run from 0 to size-1; spare capacity beyond size does
     * not count.
     */
    private final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException(formatIndexMessage(index));
        }
    }

    private final String formatIndexMessage(int index) {
        return StringFormatter.format("Index:", index, this.size, ", Size:");
    }

    @Override
    public final void add(int index, Object element) {
        ensureIsMutable();
        // Insertion also accepts index equal to size, which appends.
        if (index < 0 || index > this.size) {
            throw new IndexOutOfBoundsException(formatIndexMessage(index));
        }
        // With spare capacity, the tail shifts right by one in place; for example, with size 3 in
        // capacity 10 and index 1, slots 1..2 move to 2..3.
        if (this.size < this.elements.length) {
            System.arraycopy(this.elements, index, this.elements, index + 1, this.size - index);
        } else {
            // When the array is full, a larger one is allocated and the elements are copied on
            // either side of the gap, leaving the slot at index free for the new element.
            Object[] newElements = new Object[Helpers.scaleAndAdd(this.size, 3, 2, 1)];
            System.arraycopy(this.elements, 0, newElements, 0, index);
            System.arraycopy(this.elements, index, newElements, index + 1, this.size - index);
            this.elements = newElements;
        }
        this.elements[index] = element;
        this.size++;
        this.modCount++;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return this.elements[index];
    }

    @Override
    public final Object remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        Object value = this.elements[index];
        // Removing the last element needs no shift, only the size decrement.
        if (index < this.size - 1) {
            System.arraycopy(this.elements, index + 1, this.elements, index, (this.size - index) - 1);
        }
        this.size--;
        this.modCount++;
        return value;
    }

    @Override
    public final Object set(int index, Object element) {
        ensureIsMutable();
        checkIndex(index);
        Object previous = this.elements[index];
        this.elements[index] = element;
        this.modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final ImmutableList mutableCopyWithCapacity(int capacity) {
        // The copy must hold every current element; Arrays.copyOf pads with nulls up to capacity,
        // and the new list gets its own array.
        if (capacity < this.size) {
            throw new IllegalArgumentException();
        }
        return new ObjectArrayList(Arrays.copyOf(this.elements, capacity), this.size, true);
    }

    private ObjectArrayList(Object[] elements, int size, boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final boolean add(Object element) {
        ensureIsMutable();
        if (this.size == this.elements.length) {
            // New capacity is size*3/2+1, so a full 10-slot array grows to 16.
            this.elements = Arrays.copyOf(this.elements, ((this.size * 3) / 2) + 1);
        }
        this.elements[this.size++] = element;
        this.modCount++;
        return true;
    }

    public static ObjectArrayList emptyList() {
        return EMPTY;
    }
}
