/*
 * Dispatches a click to a static MainActivity method by the action code fixed at construction,
 * handing over the activity and the clicked view: 0 calls openSearch, 1 openAccount, 2
 * openSupportChat, and any other value, such as 3 or -1, falls through to openHomeFragment.
 */
package com.fenranix.tv;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity.openSearch(activity, view);
                break;
            case 1:
                MainActivity.openAccount(activity, view);
                break;
            case 2:
                MainActivity.openSupportChat(activity, view);
                break;
            default:
                MainActivity.openHomeFragment(activity, view);
                break;
        }
    }
}
