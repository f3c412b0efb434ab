/*
 * Holds the views of the category row layout: a LinearLayout root with a title TextView and a
 * nested RecyclerView. inflate creates the view tree and hands it to bind, which checks each
 * required child and builds the holder. The one-argument inflate passes no parent, so no parent
 * layout parameters apply.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemCategoryBinding {
  private final LinearLayout rootView;

  public final TextView categoryTitle;

  public final RecyclerView rvMovies;

  private ItemCategoryBinding(LinearLayout rootView, TextView categoryTitle,
      RecyclerView rvMovies) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
    this.rvMovies = rvMovies;
  }

  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static ItemCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemCategoryBinding bind(View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup through d_2.x yields null the break
    // leaves id naming that view. category_title is checked before rv_movies, so if both are
    // missing the error names category_title.
    missingId: {
      id = AppResourceIds.id.category_title;
      TextView categoryTitle = (TextView) d_2.x(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.rv_movies;
      RecyclerView rvMovies = (RecyclerView) d_2.x(rootView, id);
      if (rvMovies == null) {
        break missingId;
      }

      return new ItemCategoryBinding((LinearLayout) rootView, categoryTitle, rvMovies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
