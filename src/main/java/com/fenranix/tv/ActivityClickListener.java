package com.fenranix.tv;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The target's type must match the selector. 0 needs a SeriesDetailActivity and anything else
 * needs an AlertDialog, or the cast throws.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final int selector;
    public final Object target;

    public ActivityClickListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SeriesDetailActivity.onBackClick((SeriesDetailActivity) target, v);
                break;
            default:
                SupportChatActivity.onDismissDialogClicked((AlertDialog) target, v);
                break;
        }
    }
}
