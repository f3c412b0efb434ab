/*
 * Exposes the subscription screen's views through final fields. These are the account and logout
 * controls, three subscribe buttons, the title, message and wallet texts, and the wallet
 * container. inflate produces the root and passes it to bind, which sends nine ids to d_2.x in
 * order. bind then either throws, naming the first id that came back null, or constructs the
 * binding around the ConstraintLayout root.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ActivitySubscriptionBinding implements ViewBinding {
  /**
   * Private, so the root is only reached through getRoot, which returns it as ConstraintLayout
   * with no further cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAccount;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final Button btnSubscribeDaily;

  @NonNull
  public final Button btnSubscribeWeekly;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWallet;

  @NonNull
  public final FrameLayout walletContainer;

  /**
   * Only bind calls this, after each of its nine null checks has passed.
   */
  private ActivitySubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAccount, @NonNull Button btnLogout, @NonNull Button btnSubscribe,
      @NonNull Button btnSubscribeDaily, @NonNull Button btnSubscribeWeekly,
      @NonNull TextView tvMessage, @NonNull TextView tvTitle, @NonNull TextView tvWallet,
      @NonNull FrameLayout walletContainer) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnLogout = btnLogout;
    this.btnSubscribe = btnSubscribe;
    this.btnSubscribeDaily = btnSubscribeDaily;
    this.btnSubscribeWeekly = btnSubscribeWeekly;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
    this.tvWallet = tvWallet;
    this.walletContainer = walletContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false; attachment is handled by the conditional addView, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(AppResourceIds.layout.activity_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    // Outlives the labelled block, so the failing id is still known once control jumps past the
    // return.
    int id;
    // Each step sets id, calls d_2.x with the root and that id, casts the result and tests it for
    // null. With btn_subscribe_daily and tv_wallet both absent, the first break happens at
    // btn_subscribe_daily, and that is the only name reported.
    missingId: {
      id = AppResourceIds.id.btn_account;
      ImageButton btnAccount = (ImageButton) d_2.x(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_logout;
      Button btnLogout = (Button) d_2.x(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subscribe;
      Button btnSubscribe = (Button) d_2.x(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subscribe_daily;
      Button btnSubscribeDaily = (Button) d_2.x(rootView, id);
      if (btnSubscribeDaily == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_subscribe_weekly;
      Button btnSubscribeWeekly = (Button) d_2.x(rootView, id);
      if (btnSubscribeWeekly == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_message;
      TextView tvMessage = (TextView) d_2.x(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_title;
      TextView tvTitle = (TextView) d_2.x(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_wallet;
      TextView tvWallet = (TextView) d_2.x(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      id = AppResourceIds.id.wallet_container;
      FrameLayout walletContainer = (FrameLayout) d_2.x(rootView, id);
      if (walletContainer == null) {
        break missingId;
      }

      // Returned only when all nine results were non-null; the root cast can still throw
      // ClassCastException if the layout root is of another class.
      return new ActivitySubscriptionBinding((ConstraintLayout) rootView, btnAccount, btnLogout,
          btnSubscribe, btnSubscribeDaily, btnSubscribeWeekly, tvMessage, tvTitle, tvWallet,
          walletContainer);
    }
    // The message joins a fixed prefix with the full resource name, and the exception propagates
    // unchanged out of bind and inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
