/*
 * Turns a click into a call on a static PlayerActivity method chosen by the action code fixed at
 * construction, with the activity and the clicked view as arguments: 0 calls showQualityDialog, 1
 * showSubtitleSelectionDialog, and any other value calls openSubtitleSettings.
 */
package com.fenranix.tv;

import android.view.View;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity playerActivity, int action) {
        this.action = action;
        activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                PlayerActivity.showQualityDialog(activity, view);
                break;
            case 1:
                PlayerActivity.showSubtitleSelectionDialog(activity, view);
                break;
            default:
                PlayerActivity.openSubtitleSettings(activity, view);
                break;
        }
    }
}
