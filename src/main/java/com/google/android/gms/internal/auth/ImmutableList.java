/*
 * Extends the raw List contract with one method that returns a mutable copy built with the given
 * capacity.
 */
package com.google.android.gms.internal.auth;

import java.util.List;

/**
 * A list that may be frozen; a frozen list is copied to get a mutable one.
 */
interface ImmutableList extends List {

    ImmutableList mutableCopyWithCapacity(int capacity);
}
