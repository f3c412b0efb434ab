/*
 * Binds the custom_controller layout, a ConstraintLayout holding speed and subtitle Buttons plus
 * the position, duration, play/pause and progress views. inflate creates the tree and bind looks
 * up the six children in order, stopping at the first null with a NullPointerException that names
 * the missing resource.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;
import com.fenranix.tv.R;

public final class CustomControllerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as Button here, while CustomPlayerControlsBinding types its btn_speed as ImageButton.
   * A layout that swaps the widget type fails at the cast in bind.
   */
  @NonNull
  public final Button btnSpeed;

  @NonNull
  public final Button btnSubs;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  private CustomControllerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSpeed,
      @NonNull Button btnSubs, @NonNull TextView exoDuration, @NonNull ImageButton exoPlayPause,
      @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.btnSpeed = btnSpeed;
    this.btnSubs = btnSubs;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done via addView after inflating with false, so parent must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static CustomControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.custom_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomControllerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so the code after the labeled block can report exactly
    // which view was absent.
    missingId: {
      id = AppResourceIds.id.btn_speed;
      Button btnSpeed = (Button) d_2.x(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subs;
      Button btnSubs = (Button) d_2.x(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      // The exo_* ids come from R rather than AppResourceIds.
      id = R.id.exo_duration;
      TextView exoDuration = (TextView) d_2.x(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = (ImageButton) d_2.x(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = (TextView) d_2.x(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = (DefaultTimeBar) d_2.x(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      // Reached only after all six lookups succeeded. The cast fails with ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new CustomControllerBinding((ConstraintLayout) rootView, btnSpeed, btnSubs,
          exoDuration, exoPlayPause, exoPosition, exoProgress);
    }
    // Example: if only exo_progress is missing, the first five checks pass, id equals
    // R.id.exo_progress, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
