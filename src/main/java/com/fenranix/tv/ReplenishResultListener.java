package com.fenranix.tv;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;

import activity.result.ActivityResult;

import activity.result.ResultCallback;

/**
 * The selector chooses how onResult casts its argument. Failures ignore the selector.
 */
public final class ReplenishResultListener implements OnFailureListener, ResultCallback {
    public final int selector;
    public final ReplenishActivity activity;

    public ReplenishResultListener(ReplenishActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Selector 1 expects a Uri and every other selector expects an ActivityResult. A result of
        // the wrong type throws ClassCastException.
        switch (selector) {
            case 1:
                ReplenishActivity.onReceiptUriPicked(activity, (Uri) result);
                break;
            default:
                ReplenishActivity.onCameraResult(activity, (ActivityResult) result);
                break;
        }
    }

    @Override
    public void onFailure(Exception e) {
        ReplenishActivity.onScanFailure(activity, e);
    }
}
