package com.fenranix.tv;

import player.PlayerBase;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import collect.FixedList;
import collect.FixedLists;

import engine.PlayerEngine;

import media.TrackGroupInfo;
import media.TrackOverride;

import selection.SelectionParameters;
import selection.SelectionParametersBuilder;

import tracks.TrackChoice;
import tracks.TrackChoiceHandler;

import ui.AppDialog;

/**
 * What arg1–arg4 must hold depends on the selector. Each branch casts them to the types it needs,
 * so a mismatch throws ClassCastException.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    public final int selector;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    public MultiActionClickListener(Object arg1, Object arg2, Object arg3, Object arg4, int selector) {
        this.selector = selector;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final void onClick(View v) {
        switch (selector) {
            case 0:
                SubscriptionActivity.onConfirmPurchaseClick(
                    (Dialog) arg1, (SubscriptionActivity) arg2, (SubscriptionManager.PlanType) arg3, (String) arg4, v);
                break;
            case 1:
                SupportChatActivity.onSubmitTicketClicked(
                    (Spinner) arg1, (EditText) arg2, (SupportChatActivity) arg3, (AppDialog) arg4, v);
                break;
            default:
                TrackChoiceHandler holder = (TrackChoiceHandler) arg1;
                PlayerBase player = (PlayerBase) arg2;
                // Nothing happens, not even dismissing the popup, unless the player reports
                // command 29 as available.
                if (player.isCommandAvailable(29)) {
                    PlayerEngine playerEngine = (PlayerEngine) player;
                    SelectionParameters lockedParams = playerEngine.getSelectionParameters();
                    // A builder is seeded from the current parameters so that settings other than
                    // overrides are carried over.
                    SelectionParametersBuilder modifiedParams = new SelectionParametersBuilder(lockedParams);
                    TrackChoice source = (TrackChoice) arg4;
                    FixedList sourceList = FixedLists.from(source.trackIndices);
                    TrackGroupInfo trackGroupSelect = (TrackGroupInfo) arg3;
                    TrackOverride override = new TrackOverride(trackGroupSelect, sourceList);
                    // Clearing overrides of this type before the put ensures the new override is
                    // the only one of its type. Reversing the order would remove it.
                    modifiedParams.clearOverridesOfType(override.group.type);
                    modifiedParams.overrides.put(override.group, override);
                    int type = source.groupInfo.mediaGroup.type;
                    // The track type is re-enabled so that the override can take effect.
                    modifiedParams.setTrackTypeDisabled(type, false);
                    SelectionParameters newParams = new SelectionParameters(modifiedParams);
                    playerEngine.setSelectionParameters(newParams);
                    String languageLabel = source.label;
                    // Only kind 0 updates a menu label, slot 1. All other kinds leave the labels
                    // unchanged.
                    switch (holder.kind) {
                        case 0:
                            holder.menu.adapter.labels[1] = languageLabel;
                            break;
                        default:
                            break;
                    }
                    // Dismissed for every kind once the parameters are applied.
                    holder.host.popup.dismiss();
                }
                break;
        }
    }
}
