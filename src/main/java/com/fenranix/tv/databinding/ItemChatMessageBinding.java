/*
 * Holds the views of a chat message row: the root LinearLayout, a CardView, and the text and time
 * TextViews. inflate builds the view tree and passes it to bind. bind checks the three children
 * looked up by id in a fixed order and throws naming the first one that is null.
 */
package com.fenranix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.d_2;
import com.fenranix.tv.AppResourceIds;

public final class ItemChatMessageBinding {
  private final LinearLayout rootView;

  public final CardView messageCard;

  public final LinearLayout messageContainer;

  public final TextView tvMessageText;

  public final TextView tvMessageTime;

  private ItemChatMessageBinding(LinearLayout rootView, CardView messageCard,
      LinearLayout messageContainer, TextView tvMessageText,
      TextView tvMessageTime) {
    this.rootView = rootView;
    this.messageCard = messageCard;
    this.messageContainer = messageContainer;
    this.tvMessageText = tvMessageText;
    this.tvMessageTime = tvMessageTime;
  }

  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static ItemChatMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemChatMessageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResourceIds.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChatMessageBinding bind(View rootView) {
    int id;
    missingId: {
      // Checked first, so a missing message_card is reported even when the text views are also
      // missing.
      id = AppResourceIds.id.message_card;
      CardView messageCard = (CardView) d_2.x(rootView, id);
      if (messageCard == null) {
        break missingId;
      }

      // messageContainer is the root itself, cast rather than looked up, so it and getRootView
      // return the same object; a root of another type throws ClassCastException here.
      LinearLayout messageContainer = (LinearLayout) rootView;

      id = AppResourceIds.id.tv_message_text;
      TextView tvMessageText = (TextView) d_2.x(rootView, id);
      if (tvMessageText == null) {
        break missingId;
      }

      id = AppResourceIds.id.tv_message_time;
      TextView tvMessageTime = (TextView) d_2.x(rootView, id);
      if (tvMessageTime == null) {
        break missingId;
      }

      return new ItemChatMessageBinding((LinearLayout) rootView, messageCard, messageContainer,
          tvMessageText, tvMessageTime);
    }
    // id still holds the last id assigned before the break, so getResourceName gives the name of
    // the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
