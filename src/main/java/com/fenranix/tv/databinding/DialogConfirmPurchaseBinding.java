/*
 * Binds the purchase-confirmation dialog layout, a CardView containing cancel and yes buttons and
 * title and message texts. inflate builds the tree and bind looks up the four children, throwing
 * NullPointerException with the resource name of the first one whose lookup is null.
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

public final class DialogConfirmPurchaseBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The btn_cancel, dialog_message and dialog_title ids are also used by other dialog bindings;
   * each binding passes its own rootView when looking them up.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogConfirmPurchaseBinding(@NonNull CardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnYes, @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnYes = btnYes;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root via addView only when asked. A null parent with
   * attachToParent true throws NullPointerException.
   */
  @NonNull
  public static DialogConfirmPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.dialog_confirm_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // id is updated ahead of each lookup, so a break leaves the failing id for the error message.
    missingId: {
      id = AppResourceIds.id.btn_cancel;
      Button btnCancel = (Button) d_2.x(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_yes;
      Button btnYes = (Button) d_2.x(rootView, id);
      if (btnYes == null) {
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

      // Casts the root to CardView; a layout whose root is another type fails here with
      // ClassCastException.
      return new DialogConfirmPurchaseBinding((CardView) rootView, btnCancel, btnYes, dialogMessage,
          dialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
