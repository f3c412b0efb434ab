package com.fenranix.tv;

import Z3.a_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Task listener that forwards each callback to the handler selected by {@code kind}.
 */
public final class TaskCallbackRouter implements OnSuccessListener, OnCompleteListener, OnFailureListener {
    public final int kind;
    public final Object target;

    /**
     * obj must have the type that the chosen kind casts it to. A mismatch shows up only as a
     * ClassCastException when the callback fires.
     */
    public TaskCallbackRouter(Object obj, int kind) {
            this.kind = kind;
            target = obj;
        }

    /**
     * This callback ignores kind and always treats target as a SignUpActivity, so register a
     * router for completion only on sign-up tasks.
     */
    @Override
    public void onComplete(Task task) {
        Task completedTask = task;
        SignUpActivity.onSignUpComplete((SignUpActivity) target, completedTask);
    }

    @Override
    public void onFailure(Exception exception) {
        // Only kind 10 reaches the support-chat failure handler. Every other kind treats target as
        // the update completion callback.
        switch (kind) {
            case 10:
                SupportChatActivity.onSaveTicketFailed((SupportChatActivity) target, exception);
                return;
            default:
                UpdateManager.onConfigFailed((a_2) target, exception);
                return;
        }
    }

    @Override
    public void onSuccess(Object object) {
        // Kinds 7 and 10 have no success case and fall to the default branch, which casts target
        // to UpdateFileHandler.
        switch (kind) {
            case 0:
                ChatDetailActivity.onChatReferenceLoaded((ChatDetailReferenceHandler) target, object);
                return;
            case 1:
                ChatDetailActivity.handleChatDocument((ChatDetailDataHandler) target, object);
                return;
            case 2:
                ChatDetailActivity.handleChatMessages((ChatDetailDataHandler) target, object);
                return;
            case 3:
                FenranixApplication.invokeOnSuccess((SettingsConverter) target, object);
                return;
            case 4:
                MainActivity.dispatchSyncSuccessV((PreferencesUpdateHandler) target, object);
                return;
            case 5:
                MainActivity.dispatchSyncSuccessW((MainTimestampHandler) target, object);
                return;
            case 6:
                ReplenishActivity.forwardSuccessResult((CallbackAdapter) target, object);
                return;
            case 8:
                SupportChatActivity.invokeBotReplyCallback((SupportTicketLookup) target, object);
                return;
            case 9:
                SupportChatActivity.invokeSaveCallback((SupportTicketTransform) target, object);
                return;
            case 11:
                SupportChatActivity.invokeMarkDoneCallback((SupportTicketCallback) target, object);
                return;
            case 12:
                // Kinds 8 and 12 share a target type but call different handlers, so the kind
                // number, not the target, decides the action.
                SupportChatActivity.invokeUnreadCallback((SupportTicketLookup) target, object);
                return;
            case 13:
                UpdateManager.onUserVersionSuccess((UpdateProgressFunction) target, object);
                return;
            case 14:
                UpdateManager.onConfigLoaded((UpdateSnapshotHandler) target, object);
                return;
            default:
                UpdateManager.onSnoozeSaveSuccess((UpdateFileHandler) target, object);
                return;
        }
    }
}
