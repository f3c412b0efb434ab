package com.fenranix.tv;

import Z3.r_2;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Pairs an AccountActivity with the FirebaseAuth instance it uses; both are fixed at construction.
 */
public final class AccountAuthCallback implements r_2 {
    public final AccountActivity activity;
    public final FirebaseAuth auth;

    public AccountAuthCallback(AccountActivity accountActivity, FirebaseAuth firebaseAuth) {
            this.activity = accountActivity;
            this.auth = firebaseAuth;
        }
}
