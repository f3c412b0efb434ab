/*
 * Wraps the account screen's inflated layout and exposes its root plus seventeen child views as
 * final fields, so callers reach them without further lookups. An instance comes from inflate,
 * which inflates R.layout.activity_account and hands the root to bind, or straight from bind for a
 * root that already exists. bind resolves each required id in a fixed order, stops at the first
 * null and throws with that id's resource name. On success it passes every view to the private
 * constructor, so each child field of a built instance is non-null.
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
import com.fenranix.tv.R;

public final class ActivityAccountBinding {
    /**
     * getRootView returns this as a ConstraintLayout, and getRoot returns the same object typed as
     * a plain View.
     */
    private final ConstraintLayout rootView;

    public final TextView accountTitle;

    public final ImageButton btnBack;

    public final Button btnBuyPremium;

    public final Button btnCheckUpdate;

    public final ImageButton btnLogoutIcon;

    public final Button btnReplenish;

    public final View divider;

    public final ProgressBar pbHistory;

    public final RecyclerView rvTransactionHistory;

    public final TextView subscriptionStatus;

    public final LinearLayout supportSection;

    public final TextView tvExpiryDate;

    public final TextView tvNoHistory;

    public final TextView tvWalletBalance;

    public final TextView userEmail;

    public final TextView userName;

    public final LinearLayout walletSection;

    /**
     * Private, so bind is the only caller and its null checks always run before construction;
     * arguments are stored as given.
     */
    private ActivityAccountBinding(ConstraintLayout rootView, TextView accountTitle,
            ImageButton btnBack, Button btnBuyPremium, Button btnCheckUpdate,
            ImageButton btnLogoutIcon, Button btnReplenish, View divider, ProgressBar pbHistory,
            RecyclerView rvTransactionHistory, TextView subscriptionStatus,
            LinearLayout supportSection, TextView tvExpiryDate, TextView tvNoHistory,
            TextView tvWalletBalance, TextView userEmail, TextView userName,
            LinearLayout walletSection) {
        this.rootView = rootView;
        this.accountTitle = accountTitle;
        this.btnBack = btnBack;
        this.btnBuyPremium = btnBuyPremium;
        this.btnCheckUpdate = btnCheckUpdate;
        this.btnLogoutIcon = btnLogoutIcon;
        this.btnReplenish = btnReplenish;
        this.divider = divider;
        this.pbHistory = pbHistory;
        this.rvTransactionHistory = rvTransactionHistory;
        this.subscriptionStatus = subscriptionStatus;
        this.supportSection = supportSection;
        this.tvExpiryDate = tvExpiryDate;
        this.tvNoHistory = tvNoHistory;
        this.tvWalletBalance = tvWalletBalance;
        this.userEmail = userEmail;
        this.userName = userName;
        this.walletSection = walletSection;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Returns the same object as getRootView, widened to View for code that needs only the generic
     * type.
     */
    @NonNull
    public View getRoot() {
        return (android.view.View) rootView;
    }

    /**
     * Passes no parent and attachToParent false, so the returned root is detached and gets no
     * layout params from a parent.
     */
    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so a non-null parent only supplies layout params;
        // attaching is done by addView below, and attachToParent true needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.activity_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountBinding bind(@NonNull android.view.View rootView) {
        // Holds the id being resolved; after a break it still names the first view that came back
        // null, which the code after the block reports.
        int id;
        // The labeled block works as an early exit: each failed check breaks out to the throw
        // below, and only the path where every check passes reaches the return inside.
        missingId: {
            id = R.id.account_title;
            // Each result is cast to its field's type before the null check, so a view of the
            // wrong class fails with ClassCastException rather than the missing-id message.
            TextView accountTitle = (TextView) d_2.x(rootView, id);
            if (accountTitle == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageButton btnBack = (ImageButton) d_2.x(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_buy_premium;
            Button btnBuyPremium = (Button) d_2.x(rootView, id);
            if (btnBuyPremium == null) {
                break missingId;
            }

            id = R.id.btn_check_update;
            Button btnCheckUpdate = (Button) d_2.x(rootView, id);
            if (btnCheckUpdate == null) {
                break missingId;
            }

            id = R.id.btn_logout_icon;
            ImageButton btnLogoutIcon = (ImageButton) d_2.x(rootView, id);
            if (btnLogoutIcon == null) {
                break missingId;
            }

            id = R.id.btn_replenish;
            Button btnReplenish = (Button) d_2.x(rootView, id);
            if (btnReplenish == null) {
                break missingId;
            }

            id = R.id.divider;
            // No cast is needed because the divider field is declared as a plain View.
            View divider = d_2.x(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.pb_history;
            ProgressBar pbHistory = (ProgressBar) d_2.x(rootView, id);
            if (pbHistory == null) {
                break missingId;
            }

            id = R.id.rv_transaction_history;
            RecyclerView rvTransactionHistory = (RecyclerView) d_2.x(rootView, id);
            if (rvTransactionHistory == null) {
                break missingId;
            }

            id = R.id.subscription_status;
            TextView subscriptionStatus = (TextView) d_2.x(rootView, id);
            if (subscriptionStatus == null) {
                break missingId;
            }

            id = R.id.support_section;
            LinearLayout supportSection = (LinearLayout) d_2.x(rootView, id);
            if (supportSection == null) {
                break missingId;
            }

            id = R.id.tv_expiry_date;
            TextView tvExpiryDate = (TextView) d_2.x(rootView, id);
            if (tvExpiryDate == null) {
                break missingId;
            }

            id = R.id.tv_no_history;
            TextView tvNoHistory = (TextView) d_2.x(rootView, id);
            if (tvNoHistory == null) {
                break missingId;
            }

            id = R.id.tv_wallet_balance;
            TextView tvWalletBalance = (TextView) d_2.x(rootView, id);
            if (tvWalletBalance == null) {
                break missingId;
            }

            id = R.id.user_email;
            TextView userEmail = (TextView) d_2.x(rootView, id);
            if (userEmail == null) {
                break missingId;
            }

            id = R.id.user_name;
            TextView userName = (TextView) d_2.x(rootView, id);
            if (userName == null) {
                break missingId;
            }

            id = R.id.wallet_section;
            LinearLayout walletSection = (LinearLayout) d_2.x(rootView, id);
            if (walletSection == null) {
                break missingId;
            }

            // Reached only when all seventeen checks pass; the root cast throws ClassCastException
            // if the layout root is not a ConstraintLayout.
            return new ActivityAccountBinding((ConstraintLayout) rootView, accountTitle, btnBack,
                    btnBuyPremium, btnCheckUpdate, btnLogoutIcon, btnReplenish, divider, pbHistory,
                    rvTransactionHistory, subscriptionStatus, supportSection, tvExpiryDate,
                    tvNoHistory, tvWalletBalance, userEmail, userName, walletSection);
        }
        // For example, if the btn_back check failed, id is R.id.btn_back and its name, in the
        // package:type/entry form getResourceName returns, ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The checks after the failing one never ran, so each call reports only one missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
