/*
 * Forwards a click to one static AccountActivity method chosen by the action code fixed at
 * construction, always passing the activity and the clicked view: 0 calls openSupportChat, 1
 * openSubscription, 2 openReplenish, and every other value, negatives included, falls to
 * finishActivity.
 */
package com.fenranix.tv;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {
    public final int action;
    public final AccountActivity activity;

    public AccountClickListener(AccountActivity accountActivity, int action) {
        this.action = action;
        activity = accountActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AccountActivity.openSupportChat(activity, view);
                break;
            case 1:
                AccountActivity.openSubscription(activity, view);
                break;
            case 2:
                AccountActivity.openReplenish(activity, view);
                break;
            default:
                AccountActivity.finishActivity(activity, view);
                break;
        }
    }
}
