package com.fenranix.tv;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {
    public final int action;
    public final AccountActivity activity;

    /**
     * One listener class serves several buttons. action picks the target: 0 opens support chat, 1
     * opens subscription, 2 opens replenish, and any other value finishes the activity.
     */
    public AccountClickListener(AccountActivity accountActivity, int action) {
            this.action = action;
            activity = accountActivity;
        }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AccountActivity activity = this.activity;
                AccountActivity.openSupportChat(activity, view);
                break;
            case 1:
                AccountActivity activity2 = this.activity;
                AccountActivity.openSubscription(activity2, view);
                break;
            case 2:
                AccountActivity activity3 = this.activity;
                AccountActivity.openReplenish(activity3, view);
                break;
            // Unlisted codes, including negatives, land here, so a mistyped action closes the
            // screen instead of failing.
            default:
                AccountActivity activity4 = this.activity;
                AccountActivity.finishActivity(activity4, view);
                break;
        }
    }
}
