package com.fenranix.tv;

import Z3.l_2;

public final class MainTimestampHandler implements l_2 {
    public final MainActivity activity;
    public final long timestamp;

    /**
     * Keeps the timestamp taken at creation so setInstalledVersion receives it after the
     * Void-returning task succeeds.
     */
    public MainTimestampHandler(MainActivity mainActivity, long timestamp) {
            activity = mainActivity;
            this.timestamp = timestamp;
        }

    @Override
    public final Object invoke(Object object) {
        MainActivity activity = this.activity;
        long timestamp = this.timestamp;
        Void result = (Void) object;
        return MainActivity.setInstalledVersion(activity, timestamp, result);
    }
}
