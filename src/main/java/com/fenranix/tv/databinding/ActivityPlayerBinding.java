/*
 * Wraps the player screen layout, whose root is a FrameLayout, and exposes six child views, among
 * them a media3 PlayerView and a status overlay, as final fields. inflate inflates
 * R.layout.activity_player and hands the root to bind. bind checks each id in a fixed order and
 * throws with the first missing one's resource name, so a built instance has every field set.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.R;

public final class ActivityPlayerBinding {
    private final FrameLayout rootView;

    public final Button btnRetry;

    public final TextView countdownText;

    public final ProgressBar loadingSpinner;

    public final PlayerView playerView;

    public final LinearLayout statusOverlay;

    public final TextView statusText;

    private ActivityPlayerBinding(FrameLayout rootView, Button btnRetry, TextView countdownText,
            ProgressBar loadingSpinner, PlayerView playerView, LinearLayout statusOverlay,
            TextView statusText) {
        this.rootView = rootView;
        this.btnRetry = btnRetry;
        this.countdownText = countdownText;
        this.loadingSpinner = loadingSpinner;
        this.playerView = playerView;
        this.statusOverlay = statusOverlay;
        this.statusText = statusText;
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
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout params; addView
        // below attaches when asked and then needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull android.view.View rootView) {
        // Holds the id being checked; the ids in this layout are camelCase, so the reported name
        // is too.
        int id;
        missingId: {
            id = R.id.btnRetry;
            // Casting before the null check means a view of the wrong class under this id throws
            // ClassCastException rather than the missing-id error.
            Button btnRetry = (Button) d_2.x(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.countdownText;
            TextView countdownText = (TextView) d_2.x(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            id = R.id.loadingSpinner;
            ProgressBar loadingSpinner = (ProgressBar) d_2.x(rootView, id);
            if (loadingSpinner == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = (PlayerView) d_2.x(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.statusOverlay;
            LinearLayout statusOverlay = (LinearLayout) d_2.x(rootView, id);
            if (statusOverlay == null) {
                break missingId;
            }

            id = R.id.statusText;
            TextView statusText = (TextView) d_2.x(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Reached only after all six checks pass; the root cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new ActivityPlayerBinding((FrameLayout) rootView, btnRetry, countdownText,
                    loadingSpinner, playerView, statusOverlay, statusText);
        }
        // For example, a null playerView leaves id at R.id.playerView, so statusOverlay and
        // statusText are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
