/*
 * Gives typed access to the series detail screen's views: the app bar, its collapsing toolbar and
 * toolbar, a backdrop image, title, info and overview texts, an episodes label, a season spinner
 * and the episode list. inflate hands the new root to bind. bind passes ten ids to d_2.x in
 * declaration order and throws on the first null, naming that id. The root is a CoordinatorLayout
 * rather than a ConstraintLayout, and getRoot returns it with that type.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.d_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.fenranix.tv.AppResourceIds;

public final class ActivitySeriesDetailBinding implements ViewBinding {
  /**
   * The static type follows the cast in bind. A root of another class throws ClassCastException
   * there, but only after all ten child results are non-null.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView labelEpisodes;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final Spinner seasonSpinner;

  @NonNull
  public final ImageView seriesBackdrop;

  @NonNull
  public final TextView seriesInfo;

  @NonNull
  public final TextView seriesOverview;

  @NonNull
  public final TextView seriesTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Stores the ten children plus the root; callable only from bind, which guarantees that none of
   * them is null.
   */
  private ActivitySeriesDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull TextView labelEpisodes, @NonNull RecyclerView rvEpisodes,
      @NonNull Spinner seasonSpinner, @NonNull ImageView seriesBackdrop,
      @NonNull TextView seriesInfo, @NonNull TextView seriesOverview, @NonNull TextView seriesTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.labelEpisodes = labelEpisodes;
    this.rvEpisodes = rvEpisodes;
    this.seasonSpinner = seasonSpinner;
    this.seriesBackdrop = seriesBackdrop;
    this.seriesInfo = seriesInfo;
    this.seriesOverview = seriesOverview;
    this.seriesTitle = seriesTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no parent layout params are
    // generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, supplies layout params during inflation. The view is attached only by
    // the explicit addView below, and only when attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.activity_series_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that its last value survives the break and identifies
    // the missing view.
    int id;
    // The ids run in a fixed order from app_bar to toolbar. If series_info and toolbar are both
    // absent, control leaves at series_info, and the message never mentions toolbar.
    missingId: {
      id = AppResourceIds.id.app_bar;
      AppBarLayout appBar = (AppBarLayout) d_2.x(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = AppResourceIds.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) d_2.x(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = AppResourceIds.id.label_episodes;
      TextView labelEpisodes = (TextView) d_2.x(rootView, id);
      if (labelEpisodes == null) {
        break missingId;
      }

      id = AppResourceIds.id.rv_episodes;
      RecyclerView rvEpisodes = (RecyclerView) d_2.x(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = AppResourceIds.id.season_spinner;
      Spinner seasonSpinner = (Spinner) d_2.x(rootView, id);
      if (seasonSpinner == null) {
        break missingId;
      }

      id = AppResourceIds.id.series_backdrop;
      ImageView seriesBackdrop = (ImageView) d_2.x(rootView, id);
      if (seriesBackdrop == null) {
        break missingId;
      }

      id = AppResourceIds.id.series_info;
      TextView seriesInfo = (TextView) d_2.x(rootView, id);
      if (seriesInfo == null) {
        break missingId;
      }

      id = AppResourceIds.id.series_overview;
      TextView seriesOverview = (TextView) d_2.x(rootView, id);
      if (seriesOverview == null) {
        break missingId;
      }

      id = AppResourceIds.id.series_title;
      TextView seriesTitle = (TextView) d_2.x(rootView, id);
      if (seriesTitle == null) {
        break missingId;
      }

      // The cast targets the androidx appcompat Toolbar, so a platform android.widget.Toolbar
      // under this id would fail the cast.
      id = AppResourceIds.id.toolbar;
      Toolbar toolbar = (Toolbar) d_2.x(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySeriesDetailBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, labelEpisodes, rvEpisodes, seasonSpinner, seriesBackdrop, seriesInfo,
          seriesOverview, seriesTitle, toolbar);
    }
    // Converts the last id to its readable name before the exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
