/*
 * A static helper that passes a root view and a child id to the androidx lookup and returns what
 * that lookup finds.
 */
package com.bumptech.glide;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The child-view lookup the binding classes call: androidx ViewBindings.findChildViewById.
 */
public final class d_2 {

    private d_2() {}

    public static View x(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
