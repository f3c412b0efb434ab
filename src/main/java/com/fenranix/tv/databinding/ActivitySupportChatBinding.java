/*
 * Wraps the support-ticket screen's layout. The inflate overloads build the view tree from
 * activity_support_chat and hand its root to bind, which resolves nine child views by id and
 * stores them, with the root, in final fields. bind checks the ids in a fixed order and stops at
 * the first lookup that returns null, reporting that resource's name in a NullPointerException.
 * getRoot returns the top-level ConstraintLayout that was bound.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenranix.tv.AppResourceIds;

public final class ActivitySupportChatBinding {
  /**
   * Top-level view of the bound layout: the same object handed to bind, cast to ConstraintLayout,
   * and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnStartConversation;

  @NonNull
  public final FloatingActionButton fabAddTicket;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvTickets;

  @NonNull
  public final TextView supportTitle;

  @NonNull
  public final TextView tvLoadingStatus;

  @NonNull
  public final TextView tvNoTickets;

  @NonNull
  public final LinearLayout userSplash;

  /**
   * Private, so instances come only from bind, which confirms every argument is non-null before
   * calling it.
   */
  private ActivitySupportChatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnBack, @NonNull Button btnStartConversation,
      @NonNull FloatingActionButton fabAddTicket, @NonNull ProgressBar pbLoading,
      @NonNull RecyclerView rvTickets, @NonNull TextView supportTitle,
      @NonNull TextView tvLoadingStatus, @NonNull TextView tvNoTickets,
      @NonNull LinearLayout userSplash) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStartConversation = btnStartConversation;
    this.fabAddTicket = fabAddTicket;
    this.pbLoading = pbLoading;
    this.rvTickets = rvTickets;
    this.supportTitle = supportTitle;
    this.tvLoadingStatus = tvLoadingStatus;
    this.tvNoTickets = tvNoTickets;
    this.userSplash = userSplash;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() in a
   * hierarchy itself.
   */
  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToParent false, so the parent only supplies layout
   * parameters and the inflated root, not the parent, reaches bind. Attaching, when requested,
   * happens through addView. parent must be non-null when attachToParent is true, or addView is
   * invoked on null and throws NullPointerException.
   */
  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.activity_support_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast with NullPointerException naming the first missing id. A child of the wrong type
   * fails at its cast with ClassCastException instead, and so does a root that is not a
   * ConstraintLayout, at the final cast.
   */
  @NonNull
  public static ActivitySupportChatBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when any check breaks out of this labeled block it
    // still holds the id that failed and the code after the block can name it.
    missingId: {
      id = AppResourceIds.id.btn_back;
      ImageButton btnBack = (ImageButton) d_2.x(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Example: if btn_back resolves but btn_start_conversation does not, the break leaves id
      // equal to AppResourceIds.id.btn_start_conversation, and the message reports that resource
      // rather than btn_back.
      id = AppResourceIds.id.btn_start_conversation;
      Button btnStartConversation = (Button) d_2.x(rootView, id);
      if (btnStartConversation == null) {
        break missingId;
      }

      id = AppResourceIds.id.fab_add_ticket;
      FloatingActionButton fabAddTicket = (FloatingActionButton) d_2.x(rootView, id);
      if (fabAddTicket == null) {
        break missingId;
      }

      id = AppResourceIds.id.pb_loading;
      ProgressBar pbLoading = (ProgressBar) d_2.x(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = AppResourceIds.id.rv_tickets;
      RecyclerView rvTickets = (RecyclerView) d_2.x(rootView, id);
      if (rvTickets == null) {
        break missingId;
      }

      id = AppResourceIds.id.support_title;
      TextView supportTitle = (TextView) d_2.x(rootView, id);
      if (supportTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_loading_status;
      TextView tvLoadingStatus = (TextView) d_2.x(rootView, id);
      if (tvLoadingStatus == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_no_tickets;
      TextView tvNoTickets = (TextView) d_2.x(rootView, id);
      if (tvNoTickets == null) {
        break missingId;
      }

      id = AppResourceIds.id.user_splash;
      LinearLayout userSplash = (LinearLayout) d_2.x(rootView, id);
      if (userSplash == null) {
        break missingId;
      }

      // Reached only when all nine lookups were non-null.
      return new ActivitySupportChatBinding((ConstraintLayout) rootView, btnBack,
          btnStartConversation, fabAddTicket, pbLoading, rvTickets, supportTitle, tvLoadingStatus,
          tvNoTickets, userSplash);
    }
    // getResourceName gives the full "package:type/entry" form of the id, so the message
    // identifies the layout element by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
