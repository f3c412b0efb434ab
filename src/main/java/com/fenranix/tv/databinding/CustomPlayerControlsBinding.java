/*
 * Binds custom_player_controls, a ConstraintLayout with settings, speed and subtitle ImageButtons
 * and the position, duration, play/pause and progress views. The inflate overloads build the tree
 * and pass its root to bind. bind resolves seven children in a fixed order and throws
 * NullPointerException naming the first id whose lookup comes back null; getRoot returns the bound
 * root.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.DefaultTimeBar;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;
import com.fenranix.tv.R;

public final class CustomPlayerControlsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnSettings;

  /**
   * An ImageButton here, unlike the Button behind the same btn_speed id in
   * CustomControllerBinding, so each binding expects its own layout's widget type.
   */
  @NonNull
  public final ImageButton btnSpeed;

  @NonNull
  public final ImageButton btnSubs;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  private CustomPlayerControlsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnSettings, @NonNull ImageButton btnSpeed,
      @NonNull ImageButton btnSubs, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.btnSettings = btnSettings;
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
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters. It becomes the root's actual
   * parent only through addView when attachToParent is true, and must then be non-null.
   */
  @NonNull
  public static CustomPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.custom_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // The check order below decides which id is reported when several views are missing:
    // btn_settings is tested first, exo_progress last.
    missingId: {
      id = AppResourceIds.id.btn_settings;
      ImageButton btnSettings = (ImageButton) d_2.x(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_speed;
      ImageButton btnSpeed = (ImageButton) d_2.x(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subs;
      ImageButton btnSubs = (ImageButton) d_2.x(rootView, id);
      if (btnSubs == null) {
        break missingId;
      }

      // Ids for the playback views come from R, while the three buttons above use AppResourceIds.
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

      // All seven children are non-null at this point, matching the constructor's @NonNull
      // parameters.
      return new CustomPlayerControlsBinding((ConstraintLayout) rootView, btnSettings, btnSpeed,
          btnSubs, exoDuration, exoPlayPause, exoPosition, exoProgress);
    }
    // id still holds the constant of the failing lookup, so the message names that single view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
