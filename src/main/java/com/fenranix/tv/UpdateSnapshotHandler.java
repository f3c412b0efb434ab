package com.fenranix.tv;

import Z3.a_2;
import Z3.l_2;
import Z3.r_2;

import android.content.Context;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Binds the update URL, context and both handlers so that a config DocumentSnapshot can be handed
 * to UpdateManager.handleConfigSnapshot.
 */
public final class UpdateSnapshotHandler implements l_2 {
    public final String updateUrl;
    public final Context context;
    public final r_2 errorHandler;
    public final a_2 completion;

    public UpdateSnapshotHandler(Context context, String updateUrl, r_2 errorHandler, a_2 completion) {
            this.updateUrl = updateUrl;
            this.context = context;
            this.errorHandler = errorHandler;
            this.completion = completion;
        }

    @Override
    public final Object invoke(Object object) {
        String url = updateUrl;
        // Unchecked cast: any argument other than a DocumentSnapshot or null throws
        // ClassCastException.
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) object;
        return UpdateManager.handleConfigSnapshot(url, context, errorHandler, completion, documentSnapshot);
    }
}
