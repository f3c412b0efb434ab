/*
 * Wraps the login screen layout and exposes seven child views, among them a ViewPager2 slider and
 * a TabLayout indicator, as final fields next to the root. inflate inflates
 * R.layout.activity_login and hands the root to bind. bind checks each id in a fixed order and
 * throws with the first null one's resource name, so every field of a built instance is set.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.d_2;
import com.google.android.material.tabs.TabLayout;
import com.fenranix.tv.R;

public final class ActivityLoginBinding {
    private final ConstraintLayout rootView;

    public final LinearLayout btnGoogleSignin;

    public final ImageView ivGoogleLogo;

    public final FrameLayout loadingOverlay;

    public final ViewPager2 loginSlider;

    public final TabLayout sliderIndicator;

    public final TextView tvLogo;

    public final TextView tvSignup;

    private ActivityLoginBinding(ConstraintLayout rootView, LinearLayout btnGoogleSignin,
            ImageView ivGoogleLogo, FrameLayout loadingOverlay, ViewPager2 loginSlider,
            TabLayout sliderIndicator, TextView tvLogo, TextView tvSignup) {
        this.rootView = rootView;
        this.btnGoogleSignin = btnGoogleSignin;
        this.ivGoogleLogo = ivGoogleLogo;
        this.loadingOverlay = loadingOverlay;
        this.loginSlider = loginSlider;
        this.sliderIndicator = sliderIndicator;
        this.tvLogo = tvLogo;
        this.tvSignup = tvSignup;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public View getRoot() {
        return (android.view.View) rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout params; addView
        // below attaches when asked and then needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull android.view.View rootView) {
        // Keeps the last id tried, so after a break out of the block below it names the view that
        // was missing.
        int id;
        missingId: {
            id = R.id.btn_google_signin;
            // Casting before the null check means a view of another class under this id throws
            // ClassCastException instead of the missing-id message.
            LinearLayout btnGoogleSignin = (LinearLayout) d_2.x(rootView, id);
            if (btnGoogleSignin == null) {
                break missingId;
            }

            id = R.id.iv_google_logo;
            ImageView ivGoogleLogo = (ImageView) d_2.x(rootView, id);
            if (ivGoogleLogo == null) {
                break missingId;
            }

            id = R.id.loading_overlay;
            FrameLayout loadingOverlay = (FrameLayout) d_2.x(rootView, id);
            if (loadingOverlay == null) {
                break missingId;
            }

            id = R.id.login_slider;
            ViewPager2 loginSlider = (ViewPager2) d_2.x(rootView, id);
            if (loginSlider == null) {
                break missingId;
            }

            id = R.id.slider_indicator;
            TabLayout sliderIndicator = (TabLayout) d_2.x(rootView, id);
            if (sliderIndicator == null) {
                break missingId;
            }

            id = R.id.tv_logo;
            TextView tvLogo = (TextView) d_2.x(rootView, id);
            if (tvLogo == null) {
                break missingId;
            }

            id = R.id.tv_signup;
            TextView tvSignup = (TextView) d_2.x(rootView, id);
            if (tvSignup == null) {
                break missingId;
            }

            // Reached only when all seven checks pass; the root cast throws ClassCastException if
            // the layout root is not a ConstraintLayout.
            return new ActivityLoginBinding((ConstraintLayout) rootView, btnGoogleSignin, ivGoogleLogo,
                    loadingOverlay, loginSlider, sliderIndicator, tvLogo, tvSignup);
        }
        // For example, a null slider_indicator leaves id at R.id.slider_indicator, so tv_logo and
        // tv_signup are never checked and only slider_indicator is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
