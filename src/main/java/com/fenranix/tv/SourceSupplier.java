package com.fenranix.tv;

import Z3.a_2;

public final class SourceSupplier implements a_2 {
    public final int kind;

    /**
     * Kinds 0 and 2 yield HTTP clients, 1 and 3 yield FirebaseAuth, and anything else yields
     * SubtitleFetcher's shared HTTP client.
     */
    public SourceSupplier(int kind) {
            this.kind = kind;
        }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return HomeFragment.createOkHttpClient();
            case 1:
                return HomeFragment.getFirebaseAuth();
            case 2:
                return SearchActivity.createHttpClient();
            case 3:
                return SearchActivity.getFirebaseAuth();
            default:
                return SubtitleFetcher.getSharedHttpClient();
        }
    }
}
