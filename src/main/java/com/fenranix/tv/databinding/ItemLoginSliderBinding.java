/*
 * Holds the views of a login slider card: a CardView root, an inner LinearLayout, an icon
 * ImageView and title and description TextViews. inflate builds the tree and hands it to bind.
 * bind resolves the four children by id, in the order description, icon, root, title, and throws
 * on the first one missing.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemLoginSliderBinding {
  private final CardView rootView;

  public final TextView sliderDescription;

  public final ImageView sliderIcon;

  /**
   * sliderRoot is a child found by its own id, slider_root, not the CardView returned by
   * getRootView.
   */
  public final LinearLayout sliderRoot;

  public final TextView sliderTitle;

  private ItemLoginSliderBinding(CardView rootView, TextView sliderDescription,
      ImageView sliderIcon, LinearLayout sliderRoot, TextView sliderTitle) {
    this.rootView = rootView;
    this.sliderDescription = sliderDescription;
    this.sliderIcon = sliderIcon;
    this.sliderRoot = sliderRoot;
    this.sliderTitle = sliderTitle;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static ItemLoginSliderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemLoginSliderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A null parent, as the one-argument inflate passes, means no parent layout parameters are
    // applied. With attachToParent true a parent is required, because addView is called on it.
    View root = inflater.inflate(AppResourceIds.layout.item_login_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemLoginSliderBinding bind(View rootView) {
    int id;
    missingId: {
      id = AppResourceIds.id.slider_description;
      TextView sliderDescription = (TextView) d_2.x(rootView, id);
      if (sliderDescription == null) {
        break missingId;
      }

      id = AppResourceIds.id.slider_icon;
      ImageView sliderIcon = (ImageView) d_2.x(rootView, id);
      if (sliderIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.slider_root;
      LinearLayout sliderRoot = (LinearLayout) d_2.x(rootView, id);
      if (sliderRoot == null) {
        break missingId;
      }

      id = AppResourceIds.id.slider_title;
      TextView sliderTitle = (TextView) d_2.x(rootView, id);
      if (sliderTitle == null) {
        break missingId;
      }

      return new ItemLoginSliderBinding((CardView) rootView, sliderDescription, sliderIcon,
          sliderRoot, sliderTitle);
    }
    // id holds the id of the check that failed, for example slider_icon when the description was
    // found but the icon was not. It is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
