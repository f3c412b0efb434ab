/*
 * Wraps the main screen layout and exposes seven child views, among them two FrameLayouts,
 * container and layoutSupport, alongside the root. inflate inflates R.layout.activity_main and
 * hands the root to bind. bind checks each id in a fixed order and throws with the first null
 * one's resource name, so a built instance has every field set.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.d_2;
import com.fenranix.tv.R;

public final class ActivityMainBinding {
    private final ConstraintLayout rootView;

    public final TextView appLogo;

    public final ImageButton btnAccount;

    public final ImageButton btnSearch;

    public final ImageButton btnSupport;

    public final FrameLayout container;

    public final FrameLayout layoutSupport;

    public final TextView tvBadgeCount;

    private ActivityMainBinding(ConstraintLayout rootView, TextView appLogo, ImageButton btnAccount,
            ImageButton btnSearch, ImageButton btnSupport, FrameLayout container,
            FrameLayout layoutSupport, TextView tvBadgeCount) {
        this.rootView = rootView;
        this.appLogo = appLogo;
        this.btnAccount = btnAccount;
        this.btnSearch = btnSearch;
        this.btnSupport = btnSupport;
        this.container = container;
        this.layoutSupport = layoutSupport;
        this.tvBadgeCount = tvBadgeCount;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public View getRoot() {
        return (android.view.View) rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout params; addView
        // below attaches when asked and then needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull android.view.View rootView) {
        // Holds the id being checked, so the code after the labeled block can report which view
        // was missing.
        int id;
        missingId: {
            id = R.id.app_logo;
            // Each result is cast before the null check, so a view of the wrong class throws
            // ClassCastException rather than the missing-id error.
            TextView appLogo = (TextView) d_2.x(rootView, id);
            if (appLogo == null) {
                break missingId;
            }

            id = R.id.btn_account;
            ImageButton btnAccount = (ImageButton) d_2.x(rootView, id);
            if (btnAccount == null) {
                break missingId;
            }

            id = R.id.btn_search;
            ImageButton btnSearch = (ImageButton) d_2.x(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = R.id.btn_support;
            ImageButton btnSupport = (ImageButton) d_2.x(rootView, id);
            if (btnSupport == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = (FrameLayout) d_2.x(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.layout_support;
            FrameLayout layoutSupport = (FrameLayout) d_2.x(rootView, id);
            if (layoutSupport == null) {
                break missingId;
            }

            id = R.id.tv_badge_count;
            TextView tvBadgeCount = (TextView) d_2.x(rootView, id);
            if (tvBadgeCount == null) {
                break missingId;
            }

            // Reached only after all seven checks pass; the root cast throws ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new ActivityMainBinding((ConstraintLayout) rootView, appLogo, btnAccount,
                    btnSearch, btnSupport, container, layoutSupport, tvBadgeCount);
        }
        // For example, if container came back null, id is R.id.container, the layout_support and
        // tv_badge_count checks never ran, and only container is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
