/*
 * Binds the image-source dialog layout, a CardView with cancel, gallery and take-photo buttons.
 * inflate creates the tree and bind looks up each button in turn, throwing NullPointerException
 * with the resource name of the first lookup that returns null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class DialogImageSourceBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancelSource;

  @NonNull
  public final Button btnGallery;

  @NonNull
  public final Button btnTakePhoto;

  private DialogImageSourceBinding(@NonNull CardView rootView, @NonNull Button btnCancelSource,
      @NonNull Button btnGallery, @NonNull Button btnTakePhoto) {
    this.rootView = rootView;
    this.btnCancelSource = btnCancelSource;
    this.btnGallery = btnGallery;
    this.btnTakePhoto = btnTakePhoto;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attach set to false lets it supply layout parameters while the
   * returned binding still wraps the inflated CardView. addView needs a non-null parent.
   */
  @NonNull
  public static DialogImageSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.dialog_image_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageSourceBinding bind(@NonNull View rootView) {
    int id;
    // Checked in the order btn_cancel_source, btn_gallery, btn_take_photo; id holds whichever one
    // was being resolved when a break occurs.
    missingId: {
      id = AppResourceIds.id.btn_cancel_source;
      Button btnCancelSource = (Button) d_2.x(rootView, id);
      if (btnCancelSource == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_gallery;
      Button btnGallery = (Button) d_2.x(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_take_photo;
      Button btnTakePhoto = (Button) d_2.x(rootView, id);
      if (btnTakePhoto == null) {
        break missingId;
      }

      // All three buttons are non-null here, and the root must be a CardView for the cast.
      return new DialogImageSourceBinding((CardView) rootView, btnCancelSource, btnGallery,
          btnTakePhoto);
    }
    // Only the first absent button is reported, even if more are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
