package com.fenranix.tv;

import Z3.l_2;

import android.content.Context;

/**
 * Carries context, paths and count to UpdateManager.showReminderToast once the awaited operation
 * finishes.
 */
public final class UpdateFileHandler implements l_2 {
    public final Context context;
    public final String[] filePaths;
    public final int retryCount;

    public UpdateFileHandler(Context context, String[] filePaths, int retryCount) {
            this.context = context;
            this.filePaths = filePaths;
            this.retryCount = retryCount;
        }

    @Override
    public final Object invoke(Object object) {
        Context context = this.context;
        String[] paths = filePaths;
        int count = retryCount;
        // The cast always succeeds for null, the only value a Void can hold.
        return UpdateManager.showReminderToast(context, paths, count, (Void) object);
    }
}
