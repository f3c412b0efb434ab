/*
 * Fixes a list's mutability when it is constructed. Mutating methods call ensureIsMutable first,
 * and it throws UnsupportedOperationException on a list built as immutable. Change counting is
 * left to the modCount inherited from AbstractList.
 */
package com.google.android.gms.internal.auth;

import java.util.AbstractList;

/**
 * Base of the array lists: every mutator checks the mutability gate first; modCount comes from
 * AbstractList.
 */
abstract class ObjectListBase extends AbstractList implements ImmutableList {

    private final boolean isMutable;

    ObjectListBase(boolean isMutable) {
        this.isMutable = isMutable;
    }

    protected final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
