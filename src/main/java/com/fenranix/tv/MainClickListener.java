package com.fenranix.tv;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    /**
     * action 0 opens search, 1 account, 2 support chat, and anything else the home fragment. The
     * default branch also catches unlisted codes.
     */
    public MainClickListener(MainActivity mainActivity, int action) {
            this.action = action;
            activity = mainActivity;
        }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                MainActivity.openSearch(activity, view);
                break;
            case 1:
                MainActivity activity2 = this.activity;
                MainActivity.openAccount(activity2, view);
                break;
            case 2:
                MainActivity activity3 = this.activity;
                MainActivity.openSupportChat(activity3, view);
                break;
            default:
                MainActivity activity4 = this.activity;
                MainActivity.openHomeFragment(activity4, view);
                break;
        }
    }
}
