/*
 * Routes clicks on SubscriptionActivity views to its static handlers, one listener instance per
 * button. The selector fixed at construction chooses the handler, and the held activity is passed
 * along with the view.
 */
package com.fenranix.tv;

import android.view.View;

public final class SubscriptionClickListener implements View.OnClickListener {

    public final int selector;
    public final SubscriptionActivity activity;

    public SubscriptionClickListener(SubscriptionActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SubscriptionActivity.onReplenishClick(activity, v);
                break;
            case 1:
                SubscriptionActivity.onAccountClick(activity, v);
                break;
            case 2:
                SubscriptionActivity.onDailyPlanClick(activity, v);
                break;
            case 3:
                SubscriptionActivity.onWeeklyPlanClick(activity, v);
                break;
            case 4:
                SubscriptionActivity.onMonthlyPlanClick(activity, v);
                break;
            // Selectors 0 to 4 pick the cases above; 5 or any other value, negatives included,
            // ends in the logout handler.
            default:
                SubscriptionActivity.onLogoutClick(activity, v);
                break;
        }
    }
}
