/*
 * Holds the views of a ticket card: a CardView root with a done Button and TextViews for date,
 * status, subject and user. inflate builds the tree and gives it to bind, which checks the five
 * children by id in a fixed order. A holder is built only when every lookup returns non-null.
 * Otherwise a NullPointerException carries the resource name of the first missing view.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemTicketBinding {
  private final CardView rootView;

  public final Button btnTicketDone;

  public final TextView tvTicketDate;

  public final TextView tvTicketStatus;

  public final TextView tvTicketSubject;

  public final TextView tvTicketUser;

  private ItemTicketBinding(CardView rootView, Button btnTicketDone,
      TextView tvTicketDate, TextView tvTicketStatus, TextView tvTicketSubject,
      TextView tvTicketUser) {
    this.rootView = rootView;
    this.btnTicketDone = btnTicketDone;
    this.tvTicketDate = tvTicketDate;
    this.tvTicketStatus = tvTicketStatus;
    this.tvTicketSubject = tvTicketSubject;
    this.tvTicketUser = tvTicketUser;
  }

  public View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static ItemTicketBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTicketBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach false lets a non-null parent provide layout parameters while leaving attachment to
    // the addView call below.
    View root = inflater.inflate(AppResourceIds.layout.item_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTicketBinding bind(View rootView) {
    int id;
    // Each step sets id before its lookup, so a break always leaves id naming the failed view. For
    // example, if btn_ticket_done is found but tv_ticket_date is not, the message names
    // tv_ticket_date and the later views are not checked.
    missingId: {
      id = AppResourceIds.id.btn_ticket_done;
      Button btnTicketDone = (Button) d_2.x(rootView, id);
      if (btnTicketDone == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_ticket_date;
      TextView tvTicketDate = (TextView) d_2.x(rootView, id);
      if (tvTicketDate == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_ticket_status;
      TextView tvTicketStatus = (TextView) d_2.x(rootView, id);
      if (tvTicketStatus == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_ticket_subject;
      TextView tvTicketSubject = (TextView) d_2.x(rootView, id);
      if (tvTicketSubject == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_ticket_user;
      TextView tvTicketUser = (TextView) d_2.x(rootView, id);
      if (tvTicketUser == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout root is another type.
      return new ItemTicketBinding((CardView) rootView, btnTicketDone, tvTicketDate, tvTicketStatus,
          tvTicketSubject, tvTicketUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
