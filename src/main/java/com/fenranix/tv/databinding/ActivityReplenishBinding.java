/*
 * Holds typed references to twenty-two child views of the replenish layout and to its
 * ConstraintLayout root. Either inflate overload inflates the layout and hands the root to bind.
 * bind passes each child id in a fixed order to d_2.x, stops at the first id that yields null and
 * reports that id by resource name. If every result is non-null, bind passes all of them plus the
 * root to the private constructor. The resulting instance is immutable: every field is final and
 * set once, and getRoot returns the same view that bind received.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

/**
 * Implements ViewBinding so generic code can call getRoot; instances can only come from bind,
 * because the constructor is private.
 */
public final class ActivityReplenishBinding implements ViewBinding {
  /**
   * Reached only through getRoot. Its static type is ConstraintLayout because bind casts the root
   * to that class, so a layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final TextView btnEditAmount;

  @NonNull
  public final TextView btnEditDate;

  @NonNull
  public final TextView btnSaveUserGcash;

  @NonNull
  public final Button btnStep1Next;

  @NonNull
  public final Button btnStep2Cancel;

  @NonNull
  public final Button btnStep2Scan;

  @NonNull
  public final Button btnTopUp;

  @NonNull
  public final FrameLayout btnUploadZone;

  @NonNull
  public final LinearLayout disclaimerCard;

  @NonNull
  public final EditText etDetectedAmount;

  @NonNull
  public final EditText etDetectedDate;

  @NonNull
  public final EditText etUserGcash;

  @NonNull
  public final ImageView ivReceiptPreview;

  @NonNull
  public final LinearLayout layoutScanResults;

  @NonNull
  public final LinearLayout layoutStep0;

  @NonNull
  public final LinearLayout layoutStep1;

  @NonNull
  public final ScrollView layoutStep2;

  @NonNull
  public final TextView replenishTitle;

  @NonNull
  public final TextView tvDetectedNumber;

  @NonNull
  public final TextView tvGuideContent;

  @NonNull
  public final TextView tvGuideTitle;

  /**
   * Performs no checks of its own; it relies on bind having already rejected every null before the
   * call.
   */
  private ActivityReplenishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnBack,
      @NonNull TextView btnEditAmount, @NonNull TextView btnEditDate,
      @NonNull TextView btnSaveUserGcash, @NonNull Button btnStep1Next,
      @NonNull Button btnStep2Cancel, @NonNull Button btnStep2Scan, @NonNull Button btnTopUp,
      @NonNull FrameLayout btnUploadZone, @NonNull LinearLayout disclaimerCard,
      @NonNull EditText etDetectedAmount, @NonNull EditText etDetectedDate,
      @NonNull EditText etUserGcash, @NonNull ImageView ivReceiptPreview,
      @NonNull LinearLayout layoutScanResults, @NonNull LinearLayout layoutStep0,
      @NonNull LinearLayout layoutStep1, @NonNull ScrollView layoutStep2,
      @NonNull TextView replenishTitle, @NonNull TextView tvDetectedNumber,
      @NonNull TextView tvGuideContent, @NonNull TextView tvGuideTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEditAmount = btnEditAmount;
    this.btnEditDate = btnEditDate;
    this.btnSaveUserGcash = btnSaveUserGcash;
    this.btnStep1Next = btnStep1Next;
    this.btnStep2Cancel = btnStep2Cancel;
    this.btnStep2Scan = btnStep2Scan;
    this.btnTopUp = btnTopUp;
    this.btnUploadZone = btnUploadZone;
    this.disclaimerCard = disclaimerCard;
    this.etDetectedAmount = etDetectedAmount;
    this.etDetectedDate = etDetectedDate;
    this.etUserGcash = etUserGcash;
    this.ivReceiptPreview = ivReceiptPreview;
    this.layoutScanResults = layoutScanResults;
    this.layoutStep0 = layoutStep0;
    this.layoutStep1 = layoutStep1;
    this.layoutStep2 = layoutStep2;
    this.replenishTitle = replenishTitle;
    this.tvDetectedNumber = tvDetectedNumber;
    this.tvGuideContent = tvGuideContent;
    this.tvGuideTitle = tvGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplenishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params generated from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplenishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asked for attachment. The
    // parent, if given, is still used to build layout params, and the attaching is done by the
    // addView below. When attachToParent is true, parent must not be null, since addView is then
    // called on it.
    View root = inflater.inflate(AppResourceIds.layout.activity_replenish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing id throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityReplenishBinding bind(@NonNull View rootView) {
    // Always holds the most recently requested resource id. When control leaves the labelled block
    // early, it names the view that came back null, and the message below is built from it.
    int id;
    // Each step assigns id, calls d_2.x with the root and that id, casts the result to the field's
    // type and breaks out on null. The first null wins: with both btn_back and btn_top_up absent,
    // the message names only btn_back. A non-null result of the wrong class throws
    // ClassCastException at the cast instead.
    missingId: {
      id = AppResourceIds.id.btn_back;
      ImageButton btnBack = (ImageButton) d_2.x(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_edit_amount;
      TextView btnEditAmount = (TextView) d_2.x(rootView, id);
      if (btnEditAmount == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_edit_date;
      TextView btnEditDate = (TextView) d_2.x(rootView, id);
      if (btnEditDate == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_save_user_gcash;
      TextView btnSaveUserGcash = (TextView) d_2.x(rootView, id);
      if (btnSaveUserGcash == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_step1_next;
      Button btnStep1Next = (Button) d_2.x(rootView, id);
      if (btnStep1Next == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_step2_cancel;
      Button btnStep2Cancel = (Button) d_2.x(rootView, id);
      if (btnStep2Cancel == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_step2_scan;
      Button btnStep2Scan = (Button) d_2.x(rootView, id);
      if (btnStep2Scan == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_top_up;
      Button btnTopUp = (Button) d_2.x(rootView, id);
      if (btnTopUp == null) {
        break missingId;
      }

      id = AppResourceIds.id.btn_upload_zone;
      FrameLayout btnUploadZone = (FrameLayout) d_2.x(rootView, id);
      if (btnUploadZone == null) {
        break missingId;
      }

      id = AppResourceIds.id.disclaimer_card;
      LinearLayout disclaimerCard = (LinearLayout) d_2.x(rootView, id);
      if (disclaimerCard == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_detected_amount;
      EditText etDetectedAmount = (EditText) d_2.x(rootView, id);
      if (etDetectedAmount == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_detected_date;
      EditText etDetectedDate = (EditText) d_2.x(rootView, id);
      if (etDetectedDate == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_user_gcash;
      EditText etUserGcash = (EditText) d_2.x(rootView, id);
      if (etUserGcash == null) {
        break missingId;
      }

      id = AppResourceIds.id.iv_receipt_preview;
      ImageView ivReceiptPreview = (ImageView) d_2.x(rootView, id);
      if (ivReceiptPreview == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_scan_results;
      LinearLayout layoutScanResults = (LinearLayout) d_2.x(rootView, id);
      if (layoutScanResults == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_step_0;
      LinearLayout layoutStep0 = (LinearLayout) d_2.x(rootView, id);
      if (layoutStep0 == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_step_1;
      LinearLayout layoutStep1 = (LinearLayout) d_2.x(rootView, id);
      if (layoutStep1 == null) {
        break missingId;
      }

      id = AppResourceIds.id.layout_step_2;
      ScrollView layoutStep2 = (ScrollView) d_2.x(rootView, id);
      if (layoutStep2 == null) {
        break missingId;
      }

      id = AppResourceIds.id.replenish_title;
      TextView replenishTitle = (TextView) d_2.x(rootView, id);
      if (replenishTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_detected_number;
      TextView tvDetectedNumber = (TextView) d_2.x(rootView, id);
      if (tvDetectedNumber == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_guide_content;
      TextView tvGuideContent = (TextView) d_2.x(rootView, id);
      if (tvGuideContent == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_guide_title;
      TextView tvGuideTitle = (TextView) d_2.x(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-two results were non-null; the root itself is cast only here,
      // not checked earlier.
      return new ActivityReplenishBinding((ConstraintLayout) rootView, btnBack, btnEditAmount,
          btnEditDate, btnSaveUserGcash, btnStep1Next, btnStep2Cancel, btnStep2Scan, btnTopUp,
          btnUploadZone, disclaimerCard, etDetectedAmount, etDetectedDate, etUserGcash,
          ivReceiptPreview, layoutScanResults, layoutStep0, layoutStep1, layoutStep2, replenishTitle,
          tvDetectedNumber, tvGuideContent, tvGuideTitle);
    }
    // Only reached through a break, so id is always set. getResourceName turns the numeric id into
    // a readable name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it propagates out of bind and out of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
