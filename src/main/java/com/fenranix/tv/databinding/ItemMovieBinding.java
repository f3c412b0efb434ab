/*
 * Holds the views of a movie card: a CardView root with a poster ImageView and a title TextView.
 * inflate creates the tree and passes it to bind. bind looks up the poster and title by id and
 * throws naming the first absent one.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemMovieBinding {
  private final CardView rootView;

  /**
   * movieCardRoot is the same CardView object as rootView; bind casts the root instead of looking
   * it up.
   */
  public final CardView movieCardRoot;

  public final ImageView moviePoster;

  public final TextView movieTitle;

  private ItemMovieBinding(CardView rootView, CardView movieCardRoot,
      ImageView moviePoster, TextView movieTitle) {
    this.rootView = rootView;
    this.movieCardRoot = movieCardRoot;
    this.moviePoster = moviePoster;
    this.movieTitle = movieTitle;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static ItemMovieBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMovieBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.item_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMovieBinding bind(View rootView) {
    int id;
    missingId: {
      // No id is assigned before this cast because it cannot break to the error path. If the root
      // is not a CardView, the cast throws ClassCastException instead.
      CardView movieCardRoot = (CardView) rootView;

      id = AppResourceIds.id.movie_poster;
      ImageView moviePoster = (ImageView) d_2.x(rootView, id);
      if (moviePoster == null) {
        break missingId;
      }

      id = AppResourceIds.id.movie_title;
      TextView movieTitle = (TextView) d_2.x(rootView, id);
      if (movieTitle == null) {
        break missingId;
      }

      return new ItemMovieBinding((CardView) rootView, movieCardRoot, moviePoster, movieTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
