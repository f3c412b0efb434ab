/*
 * Wraps the chat detail layout and exposes its root and ten view fields, one of which,
 * chatRootLayout, is the root itself. inflate inflates R.layout.activity_chat_detail and hands the
 * root to bind, and bind can also be called on an existing root. bind resolves nine ids in a fixed
 * order, breaks out at the first null and throws with that id's resource name, so a built instance
 * has every looked-up field set.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.R;

public final class ActivityChatDetailBinding {
    private final ConstraintLayout rootView;

    public final ImageButton btnBack;

    public final Button btnDone;

    public final ImageButton btnSend;

    /**
     * The same object as rootView; bind fills it from the root rather than from an id.
     */
    public final ConstraintLayout chatRootLayout;

    public final EditText etMessage;

    public final CardView inputLayoutParent;

    public final RecyclerView rvChat;

    public final LinearLayout titleContainer;

    public final TextView tvChatSubject;

    public final TextView tvChatUserEmail;

    private ActivityChatDetailBinding(ConstraintLayout rootView, ImageButton btnBack,
            Button btnDone, ImageButton btnSend, ConstraintLayout chatRootLayout,
            EditText etMessage, CardView inputLayoutParent, RecyclerView rvChat,
            LinearLayout titleContainer, TextView tvChatSubject, TextView tvChatUserEmail) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnDone = btnDone;
        this.btnSend = btnSend;
        this.chatRootLayout = chatRootLayout;
        this.etMessage = etMessage;
        this.inputLayoutParent = inputLayoutParent;
        this.rvChat = rvChat;
        this.titleContainer = titleContainer;
        this.tvChatSubject = tvChatSubject;
        this.tvChatUserEmail = tvChatUserEmail;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public View getRoot() {
        return (android.view.View) rootView;
    }

    @NonNull
    public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a non-null parent only supplies layout params; when
        // attachToParent is true, addView below attaches the root and needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.activity_chat_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatDetailBinding bind(@NonNull android.view.View rootView) {
        // Holds the id under test, so the code after the labeled block can name the first view
        // that came back null.
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageButton btnBack = (ImageButton) d_2.x(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_done;
            Button btnDone = (Button) d_2.x(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.btn_send;
            ImageButton btnSend = (ImageButton) d_2.x(rootView, id);
            if (btnSend == null) {
                break missingId;
            }

            // Taken from the root itself rather than from an id, so there is no null check; the
            // cast throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout chatRootLayout = (ConstraintLayout) rootView;

            id = R.id.et_message;
            EditText etMessage = (EditText) d_2.x(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.input_layout_parent;
            CardView inputLayoutParent = (CardView) d_2.x(rootView, id);
            if (inputLayoutParent == null) {
                break missingId;
            }

            id = R.id.rv_chat;
            RecyclerView rvChat = (RecyclerView) d_2.x(rootView, id);
            if (rvChat == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayout titleContainer = (LinearLayout) d_2.x(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.tv_chat_subject;
            TextView tvChatSubject = (TextView) d_2.x(rootView, id);
            if (tvChatSubject == null) {
                break missingId;
            }

            id = R.id.tv_chat_user_email;
            TextView tvChatUserEmail = (TextView) d_2.x(rootView, id);
            if (tvChatUserEmail == null) {
                break missingId;
            }

            // Reached only when all nine checks pass; rootView and chatRootLayout are passed as
            // the same object.
            return new ActivityChatDetailBinding((ConstraintLayout) rootView, btnBack, btnDone,
                    btnSend, chatRootLayout, etMessage, inputLayoutParent, rvChat, titleContainer,
                    tvChatSubject, tvChatUserEmail);
        }
        // For example, if rv_chat came back null, the title_container and later checks never ran,
        // and the message names only rv_chat.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
