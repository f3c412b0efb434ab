package com.fenranix.tv;

import compat.CompatActivity;
import functions.UnaryFunction;
import vision.RecognizedText;

/**
 * A one-argument callback that forwards its argument to a static handler
 * of the owning activity, chosen by the mode given at construction.
 */
public final class CallbackAdapter implements UnaryFunction {
    public final int mode;
    public final CompatActivity owner;

    public CallbackAdapter(CompatActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        // Any mode other than 0 takes the episode branch. Owner and argument must match the chosen
        // branch's types, or the casts throw ClassCastException.
        switch (mode) {
            case 0:
                return ReplenishActivity.onVisionTextResult((ReplenishActivity) owner, (RecognizedText) arg);
            default:
                return SeriesDetailActivity.onEpisodeSelected((SeriesDetailActivity) owner, (EpisodeData) arg);
        }
    }
}
