/*
 * Holds the views of a hero banner: a FrameLayout root with a play Button, a backdrop ImageView
 * and title and overview TextViews. inflate creates the tree and passes it to bind. bind looks up
 * the four children by id and builds the holder only when all are present.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemHeroBinding {
  private final FrameLayout rootView;

  public final Button btnHeroPlay;

  public final ImageView heroBackdrop;

  public final TextView heroOverview;

  public final TextView heroTitle;

  private ItemHeroBinding(FrameLayout rootView, Button btnHeroPlay,
      ImageView heroBackdrop, TextView heroOverview, TextView heroTitle) {
    this.rootView = rootView;
    this.btnHeroPlay = btnHeroPlay;
    this.heroBackdrop = heroBackdrop;
    this.heroOverview = heroOverview;
    this.heroTitle = heroTitle;
  }

  public View getRoot() {
    return getRootView();
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  public static ItemHeroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemHeroBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach false so its layout parameters are applied; the root joins
    // the parent only through the addView call below.
    View root = inflater.inflate(AppResourceIds.layout.item_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHeroBinding bind(View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the error path, with id recording
    // which lookup failed. Reaching the return means all four lookups were non-null.
    missingId: {
      id = AppResourceIds.id.btn_hero_play;
      Button btnHeroPlay = (Button) d_2.x(rootView, id);
      if (btnHeroPlay == null) {
        break missingId;
      }

      id = AppResourceIds.id.hero_backdrop;
      ImageView heroBackdrop = (ImageView) d_2.x(rootView, id);
      if (heroBackdrop == null) {
        break missingId;
      }

      id = AppResourceIds.id.hero_overview;
      TextView heroOverview = (TextView) d_2.x(rootView, id);
      if (heroOverview == null) {
        break missingId;
      }

      id = AppResourceIds.id.hero_title;
      TextView heroTitle = (TextView) d_2.x(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type throws
      // ClassCastException even when all children were found.
      return new ItemHeroBinding((FrameLayout) rootView, btnHeroPlay, heroBackdrop, heroOverview,
          heroTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
