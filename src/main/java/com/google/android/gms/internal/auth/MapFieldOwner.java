/*
 * A one-way flag: after makeImmutable, checkMutable throws UnsupportedOperationException for that
 * owner, and nothing here clears the flag again.
 */
package com.google.android.gms.internal.auth;

/**
 * Owner of map entries: once made immutable, no entry it owns may change.
 */
class MapFieldOwner {

    private boolean isImmutable;

    public void makeImmutable() {
        isImmutable = true;
    }

    static void checkMutable(MapFieldOwner owner) {
        if (owner.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }
}
