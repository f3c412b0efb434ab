/*
 * Binds the purchase-success dialog layout, a CardView with an OK button and title and message
 * texts. The inflate overloads pass the inflated root to bind, which resolves the three children
 * and throws NullPointerException naming the first id whose lookup is null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class DialogPurchaseSuccessBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnOk;

  /**
   * Uses the same dialog_message and dialog_title ids as DialogConfirmPurchaseBinding; this
   * binding passes its own rootView when resolving them.
   */
  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogPurchaseSuccessBinding(@NonNull CardView rootView, @NonNull Button btnOk,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root with addView only when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static DialogPurchaseSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.dialog_purchase_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseSuccessBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the code after this block knows which view was missing. For
    // example, if btn_ok is found and dialog_message is not, the message names dialog_message.
    missingId: {
      id = AppResourceIds.id.btn_ok;
      Button btnOk = (Button) d_2.x(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_message;
      TextView dialogMessage = (TextView) d_2.x(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = AppResourceIds.id.dialog_title;
      TextView dialogTitle = (TextView) d_2.x(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast to CardView fails with ClassCastException if the layout's root type changes.
      return new DialogPurchaseSuccessBinding((CardView) rootView, btnOk, dialogMessage,
          dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
