/*
 * Binds the player-controls overlay inflated from advanced_player_controls by the same
 * inflate-then-bind path. bind resolves the quality, subtitle and subtitle-settings buttons, the
 * controls container and the play/pause, position, duration and progress views, and throws
 * NullPointerException naming the first id whose lookup is null. The exo_* ids come from R while
 * the app's own buttons use AppResourceIds, so the layout must provide views under both sets of
 * ids.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;
import com.fenranix.tv.R;

public final class AdvancedPlayerControlsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnQuality;

  @NonNull
  public final ImageButton btnSubtitle;

  @NonNull
  public final ImageButton btnSubtitleSettings;

  @NonNull
  public final LinearLayout controlsContainer;

  /**
   * Refers to the root view itself, not a child, so exoController and getRoot() are the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout exoController;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final ImageButton exoPlayPause;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final DefaultTimeBar exoProgress;

  private AdvancedPlayerControlsBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton btnQuality, @NonNull ImageButton btnSubtitle,
      @NonNull ImageButton btnSubtitleSettings, @NonNull LinearLayout controlsContainer,
      @NonNull FrameLayout exoController, @NonNull TextView exoDuration,
      @NonNull ImageButton exoPlayPause, @NonNull TextView exoPosition,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.btnQuality = btnQuality;
    this.btnSubtitle = btnSubtitle;
    this.btnSubtitleSettings = btnSubtitleSettings;
    this.controlsContainer = controlsContainer;
    this.exoController = exoController;
    this.exoDuration = exoDuration;
    this.exoPlayPause = exoPlayPause;
    this.exoPosition = exoPosition;
    this.exoProgress = exoProgress;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvancedPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the returned root is the inflated FrameLayout. Passing
   * true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static AdvancedPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.advanced_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvancedPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a null result breaks out with id still naming
    // the view that could not be found.
    missingId: {
      id = AppResourceIds.id.btn_quality;
      ImageButton btnQuality = (ImageButton) d_2.x(rootView, id);
      if (btnQuality == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subtitle;
      ImageButton btnSubtitle = (ImageButton) d_2.x(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subtitle_settings;
      ImageButton btnSubtitleSettings = (ImageButton) d_2.x(rootView, id);
      if (btnSubtitleSettings == null) {
        break missingId;
      }

      id = AppResourceIds.id.controls_container;
      LinearLayout controlsContainer = (LinearLayout) d_2.x(rootView, id);
      if (controlsContainer == null) {
        break missingId;
      }

      // No lookup or null check here: the controller is the root itself, so this field can never
      // trigger the missing-id path. It is cast to FrameLayout just as the constructor's first
      // argument is.
      FrameLayout exoController = (FrameLayout) rootView;

      // From here the ids switch to R. If btn_quality through controls_container are found but
      // exo_duration is missing, id holds R.id.exo_duration when the break runs and the message
      // names it.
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

      return new AdvancedPlayerControlsBinding((FrameLayout) rootView, btnQuality, btnSubtitle,
          btnSubtitleSettings, controlsContainer, exoController, exoDuration, exoPlayPause,
          exoPosition, exoProgress);
    }
    // Converts the failing id to its resource name for the exception text. Only the first missing
    // view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
