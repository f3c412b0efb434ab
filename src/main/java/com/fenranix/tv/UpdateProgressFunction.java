package com.fenranix.tv;

import functions.Function1;
import functions.ListenerRegistration2;
import functions.SnapshotHolder;

import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Captures the values compareUserVersion needs, so that the later callback can supply only the
 * latest document.
 */
public final class UpdateProgressFunction implements Function1 {
    public final long timestamp;
    public final ListenerRegistration2 arg1;
    public final DocumentSnapshot snapshot;
    public final SnapshotHolder arg2;

    public UpdateProgressFunction(
            long timestamp,
            ListenerRegistration2 arg1,
            DocumentSnapshot snapshot,
            SnapshotHolder arg2) {
        this.timestamp = timestamp;
        this.arg1 = arg1;
        this.snapshot = snapshot;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object capturedLatestInvoked) {
        // The latest document comes from the caller and is passed last, after the values captured
        // at construction.
        DocumentSnapshot latestDoc = (DocumentSnapshot)capturedLatestInvoked;
        long timestamp = this.timestamp;
        ListenerRegistration2 arg1 = this.arg1;
        DocumentSnapshot snapshot = this.snapshot;
        SnapshotHolder arg2 = this.arg2;
        return UpdateManager.compareUserVersion(timestamp, arg1, snapshot, arg2, latestDoc);
    }
}
