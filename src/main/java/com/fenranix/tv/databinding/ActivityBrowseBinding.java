/*
 * Wraps the browse screen layout, whose root is itself a FrameLayout and is exposed both as the
 * root and as browseFrame. inflate inflates R.layout.activity_browse and passes the root to bind,
 * which looks up no child ids.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenranix.tv.R;

public final class ActivityBrowseBinding {
    private final FrameLayout rootView;

    public final FrameLayout browseFrame;

    private ActivityBrowseBinding(FrameLayout rootView, FrameLayout browseFrame) {
        this.rootView = rootView;
        this.browseFrame = browseFrame;
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public View getRoot() {
        return (android.view.View) rootView;
    }

    @NonNull
    public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityBrowseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.activity_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityBrowseBinding bind(@NonNull android.view.View rootView) {
        // bind's only check, because it looks up no ids; a null root fails here with the message
        // rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // browseFrame is the root itself, so both fields hold one object; the cast throws
        // ClassCastException if the root is not a FrameLayout.
        FrameLayout browseFrame = (FrameLayout) rootView;

        return new ActivityBrowseBinding((FrameLayout) rootView, browseFrame);
    }
}
