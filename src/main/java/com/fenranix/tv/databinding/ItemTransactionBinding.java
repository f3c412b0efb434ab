/*
 * Holds the views of a transaction card: a CardView root containing a LinearLayout and TextViews
 * for amount, date, name and status. inflate builds the tree and passes it to bind, which looks up
 * the five children by id. bind returns a holder only when all are found; otherwise it throws
 * naming the first missing one.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemTransactionBinding {
  private final CardView rootView;

  /**
   * rootLayout is an inner LinearLayout found by the root_layout id; it is a different view from
   * the CardView that getRootView returns.
   */
  public final LinearLayout rootLayout;

  public final TextView tvTransAmount;

  public final TextView tvTransDate;

  public final TextView tvTransName;

  public final TextView tvTransStatus;

  private ItemTransactionBinding(CardView rootView, LinearLayout rootLayout,
      TextView tvTransAmount, TextView tvTransDate, TextView tvTransName,
      TextView tvTransStatus) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tvTransAmount = tvTransAmount;
    this.tvTransDate = tvTransDate;
    this.tvTransName = tvTransName;
    this.tvTransStatus = tvTransStatus;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static ItemTransactionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTransactionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A null parent, as the one-argument inflate passes, gives no parent layout parameters.
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(AppResourceIds.layout.item_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTransactionBinding bind(View rootView) {
    int id;
    // The order is root_layout, amount, date, name, status. A missing root_layout is reported even
    // if the text views are absent too, since its check runs first.
    missingId: {
      id = AppResourceIds.id.root_layout;
      LinearLayout rootLayout = (LinearLayout) d_2.x(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_trans_amount;
      TextView tvTransAmount = (TextView) d_2.x(rootView, id);
      if (tvTransAmount == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_trans_date;
      TextView tvTransDate = (TextView) d_2.x(rootView, id);
      if (tvTransDate == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_trans_name;
      TextView tvTransName = (TextView) d_2.x(rootView, id);
      if (tvTransName == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_trans_status;
      TextView tvTransStatus = (TextView) d_2.x(rootView, id);
      if (tvTransStatus == null) {
        break missingId;
      }

      return new ItemTransactionBinding((CardView) rootView, rootLayout, tvTransAmount, tvTransDate,
          tvTransName, tvTransStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
