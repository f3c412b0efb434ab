/*
 * Forwards a view click to one of three static handlers, chosen by the selector stored at
 * construction, and passes along two untyped arguments that are cast only when the click arrives.
 */
package com.fenranix.tv;

import android.app.Dialog;
import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final int selector;
    public final Object arg1;
    public final Object arg2;

    public AdapterClickListener(int selector, Object arg1, Object arg2) {
        this.selector = selector;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SubscriptionActivity.onOkClick(
                    (Dialog) arg1, (SubscriptionActivity) arg2, v);
                break;
            case 1:
                EpisodeAdapter.handleEpisodeClick(
                    (EpisodeAdapter) arg1, (EpisodeData) arg2, v);
                break;
            // Any selector other than 0 or 1 lands here, so arg1 must be a MovieAdapter.ViewHolder
            // and arg2 a MovieData, or the cast throws at click time.
            default:
                MovieAdapter.onMovieClick(
                    (MovieAdapter.ViewHolder) arg1, (MovieData) arg2, v);
                break;
        }
    }
}
