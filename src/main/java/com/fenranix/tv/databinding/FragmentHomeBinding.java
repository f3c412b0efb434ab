/*
 * Holds the views of the home fragment layout, whose root is itself a RecyclerView, so rootView
 * and rvMain refer to one object. Callers get an instance from inflate or bind and then read
 * rvMain or getRoot.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenranix.tv.AppResourceIds;

public final class FragmentHomeBinding {
  private final RecyclerView rootView;

  public final RecyclerView rvMain;

  private FragmentHomeBinding(RecyclerView rootView, RecyclerView rvMain) {
    this.rootView = rootView;
    this.rvMain = rvMain;
  }

  public View getRoot() {
    return getRootView();
  }

  public RecyclerView getRootView() {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout parameters, and
    // attaching happens below instead. This means attachToParent true with a null parent fails in
    // addView.
    View root = inflater.inflate(AppResourceIds.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHomeBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rvMain = (RecyclerView) rootView;

    return new FragmentHomeBinding((RecyclerView) rootView, rvMain);
  }
}
