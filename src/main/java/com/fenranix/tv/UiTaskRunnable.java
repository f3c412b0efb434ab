package com.fenranix.tv;

import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * A Runnable that executes a single UI action against a saved view
 * reference. The action is chosen by the task id given at construction.
 */
public final class UiTaskRunnable implements Runnable {
    public final int taskId;
    public final KeyEvent.Callback view;

    public UiTaskRunnable(KeyEvent.Callback view, int taskId) {
        this.taskId = taskId;
        this.view = view;
    }

    @Override
    public final void run() {
        // Each id casts the saved view to a different type. Any id other than 0 or 1 takes the
        // WebView branch, so the view must match the id or the cast throws ClassCastException.
        switch (taskId) {
            case 0:
                PlayerActivity.animateCountdownIn((TextView) view);
                return;
            case 1:
                LoginActivity.advanceSlider((LoginActivity) view);
                return;
            default:
                VideoExtractorHelper.clickPlayButton((WebView) view);
                return;
        }
    }
}
