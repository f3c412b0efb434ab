/*
 * Holds the views of an episode row: a LinearLayout root with an image and four TextViews for
 * duration, number, overview and title. inflate builds the tree and hands it to bind. bind must
 * find all five children or it throws, so each child field of a holder returned by bind is
 * non-null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemEpisodeBinding {
  private final LinearLayout rootView;

  public final TextView episodeDuration;

  public final ImageView episodeImage;

  public final TextView episodeNumber;

  public final TextView episodeOverview;

  public final TextView episodeTitle;

  private ItemEpisodeBinding(LinearLayout rootView, TextView episodeDuration,
      ImageView episodeImage, TextView episodeNumber, TextView episodeOverview,
      TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeDuration = episodeDuration;
    this.episodeImage = episodeImage;
    this.episodeNumber = episodeNumber;
    this.episodeOverview = episodeOverview;
    this.episodeTitle = episodeTitle;
  }

  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static ItemEpisodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemEpisodeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the inflated root the parent's layout parameters without
    // attaching it. The explicit addView below attaches only when asked, and it needs a non-null
    // parent.
    View root = inflater.inflate(AppResourceIds.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemEpisodeBinding bind(View rootView) {
    int id;
    // Lookups run in alphabetical order of the field names, episode_duration through
    // episode_title. The first null result breaks out with id set to that view's id.
    missingId: {
      id = AppResourceIds.id.episode_duration;
      TextView episodeDuration = (TextView) d_2.x(rootView, id);
      if (episodeDuration == null) {
        break missingId;
      }

      id = AppResourceIds.id.episode_image;
      ImageView episodeImage = (ImageView) d_2.x(rootView, id);
      if (episodeImage == null) {
        break missingId;
      }

      id = AppResourceIds.id.episode_number;
      TextView episodeNumber = (TextView) d_2.x(rootView, id);
      if (episodeNumber == null) {
        break missingId;
      }

      id = AppResourceIds.id.episode_overview;
      TextView episodeOverview = (TextView) d_2.x(rootView, id);
      if (episodeOverview == null) {
        break missingId;
      }

      id = AppResourceIds.id.episode_title;
      TextView episodeTitle = (TextView) d_2.x(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      return new ItemEpisodeBinding((LinearLayout) rootView, episodeDuration, episodeImage,
          episodeNumber, episodeOverview, episodeTitle);
    }
    // For example, if episode_image and episode_title are both absent, the checks stop at
    // episode_image and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
