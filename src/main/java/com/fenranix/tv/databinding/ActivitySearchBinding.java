/*
 * Binds the search layout's text field and result list to final fields. inflate creates the root
 * and delegates to bind, which passes et_search and then rv_search_results to d_2.x. bind throws
 * with the resource name of the first id that comes back null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvSearchResults;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull RecyclerView rvSearchResults) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvSearchResults = rvSearchResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachment, if requested, is done by addView below, which then needs a
    // non-null parent.
    View root = inflater.inflate(AppResourceIds.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Unlike the longer bindings, the name is looked up inside the block at each failing step, so
    // missingId is definitely assigned whenever a break is taken.
    String missingId;
    int id;

    ids: {
      id = AppResourceIds.id.et_search;
      EditText etSearch = (EditText) d_2.x(rootView, id);
      if (etSearch == null) {
        missingId = rootView.getResources().getResourceName(id);
        break ids;
      }
      id = AppResourceIds.id.rv_search_results;
      RecyclerView rvSearchResults = (RecyclerView) d_2.x(rootView, id);
      if (rvSearchResults == null) {
        missingId = rootView.getResources().getResourceName(id);
        break ids;
      }
      // The root is cast to ConstraintLayout only after both results are non-null.
      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearch, rvSearchResults);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
