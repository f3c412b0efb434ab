/*
 * Binds the ticket-creation dialog layout: a LinearLayout with cancel and submit buttons, a
 * message EditText and a subject Spinner. The inflate overloads hand the inflated root to bind,
 * which looks up the four views in order and throws NullPointerException naming the first id whose
 * lookup is null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class DialogCreateTicketBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  /**
   * Typed as EditText, so the view at et_ticket_message must be an EditText or bind fails at its
   * cast.
   */
  @NonNull
  public final EditText etTicketMessage;

  @NonNull
  public final Spinner spinnerTicketSubject;

  private DialogCreateTicketBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSubmit, @NonNull EditText etTicketMessage,
      @NonNull Spinner spinnerTicketSubject) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etTicketMessage = etTicketMessage;
    this.spinnerTicketSubject = spinnerTicketSubject;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; addView does when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static DialogCreateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.dialog_create_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateTicketBinding bind(@NonNull View rootView) {
    int id;
    // Example: with btn_cancel and btn_submit present but spinner_ticket_subject absent, id equals
    // AppResourceIds.id.spinner_ticket_subject when the break happens, and that name goes into the
    // message.
    missingId: {
      id = AppResourceIds.id.btn_cancel;
      Button btnCancel = (Button) d_2.x(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_submit;
      Button btnSubmit = (Button) d_2.x(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_ticket_message;
      EditText etTicketMessage = (EditText) d_2.x(rootView, id);
      if (etTicketMessage == null) {
        break missingId;
      }

      id = AppResourceIds.id.spinner_ticket_subject;
      Spinner spinnerTicketSubject = (Spinner) d_2.x(rootView, id);
      if (spinnerTicketSubject == null) {
        break missingId;
      }

      // Reached only with all four views non-null; the root must be a LinearLayout for this cast.
      return new DialogCreateTicketBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          etTicketMessage, spinnerTicketSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
