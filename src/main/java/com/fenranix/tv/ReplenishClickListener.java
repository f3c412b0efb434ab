/*
 * Dispatches clicks on ReplenishActivity's views to its static handlers, so one listener class
 * serves ten buttons. Each instance is bound to one handler by the selector given at construction,
 * and the held activity is passed to that handler along with the clicked view.
 */
package com.fenranix.tv;

import android.view.View;

public final class ReplenishClickListener implements View.OnClickListener {

    public final int selector;
    public final ReplenishActivity activity;

    public ReplenishClickListener(ReplenishActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                ReplenishActivity.onTopUpNextClick(activity, v);
                break;
            case 1:
                ReplenishActivity.onSaveGcashClick(activity, v);
                break;
            case 2:
                ReplenishActivity.onScanButtonClick(activity, v);
                break;
            case 3:
                ReplenishActivity.onScanOrSubmitClick(activity, v);
                break;
            case 4:
                ReplenishActivity.onBackToStepZeroClick(activity, v);
                break;
            case 5:
                ReplenishActivity.onCameraButtonClick(activity, v);
                break;
            case 6:
                ReplenishActivity.onAmountEditClick(activity, v);
                break;
            case 7:
                ReplenishActivity.onDateEditClick(activity, v);
                break;
            case 8:
                ReplenishActivity.onBackPressedClick(activity, v);
                break;
            // Selectors 0 to 8 map one-to-one to the cases above; 9 and any other value, negatives
            // included, fall through to the step-1 handler.
            default:
                ReplenishActivity.onStep1ButtonClick(activity, v);
                break;
        }
    }
}
