/*
 * Binds the sign-up screen's views to final fields of an immutable holder: three text fields, a
 * submit button, a progress bar and three text labels. inflate creates the layout and calls bind.
 * bind passes eight ids to d_2.x one by one and throws with the resource name of the first that
 * returns null. Otherwise it builds the instance around the ConstraintLayout root.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ActivitySignupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignup;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLogo;

  @NonNull
  public final TextView tvTitle;

  /**
   * No validation happens here; the non-null guarantee comes entirely from the checks in bind.
   */
  private ActivitySignupBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignup,
      @NonNull EditText etConfirmPassword, @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull ProgressBar progressBar, @NonNull TextView tvLogin, @NonNull TextView tvLogo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSignup = btnSignup;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.progressBar = progressBar;
    this.tvLogin = tvLogin;
    this.tvLogo = tvLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. When attachToParent is true, parent cannot be null, because
    // addView is invoked on it.
    View root = inflater.inflate(AppResourceIds.layout.activity_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Holds the id currently being requested, so that the error path after the block can name it.
    int id;
    // The order is btn_signup, et_confirm_password, et_email, et_password, progress_bar, tv_login,
    // tv_logo, tv_title. An early break skips the rest, so at most one missing id is reported per
    // call.
    missingId: {
      id = AppResourceIds.id.btn_signup;
      Button btnSignup = (Button) d_2.x(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_confirm_password;
      EditText etConfirmPassword = (EditText) d_2.x(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_email;
      EditText etEmail = (EditText) d_2.x(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = AppResourceIds.id.et_password;
      EditText etPassword = (EditText) d_2.x(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = AppResourceIds.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) d_2.x(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_login;
      TextView tvLogin = (TextView) d_2.x(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_logo;
      TextView tvLogo = (TextView) d_2.x(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_title;
      TextView tvTitle = (TextView) d_2.x(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every one of the eight results is non-null; a root that is not a
      // ConstraintLayout still fails at this cast.
      return new ActivitySignupBinding((ConstraintLayout) rootView, btnSignup, etConfirmPassword,
          etEmail, etPassword, progressBar, tvLogin, tvLogo, tvTitle);
    }
    // Reached only via break, never by falling through, because the block ends in a return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
