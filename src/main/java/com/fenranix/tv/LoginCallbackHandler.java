package com.fenranix.tv;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import activity.result.a_2;

/**
 * Forwards the sign-in activity result to onGoogleResultForwarder and the finished auth Task to
 * onFirebaseAuthComplete.
 */
public final class LoginCallbackHandler implements d.b_2, OnCompleteListener {
    public final LoginActivity activity;

    public LoginCallbackHandler(LoginActivity loginActivity) {
            activity = loginActivity;
        }

    @Override
    public void a(Object object) {
        a_2 activityResult = (a_2) object;
        LoginActivity.onGoogleResultForwarder(activity, activityResult);
    }

    @Override
    public void onComplete(Task task) {
        Task completedTask = task;
        LoginActivity.onFirebaseAuthComplete(activity, completedTask);
    }
}
