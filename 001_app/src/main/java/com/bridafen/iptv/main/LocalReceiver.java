/*
 * Carries out channel-change broadcasts on the ChannelPlayer it holds. The action's suffix chooses
 * between selecting by name, number or id, and stepping forward or back. LiveActivity registers it
 * for the application-id actions and fills in channelController once channels load. Until then the
 * field is null and every request is dropped. Any exception from the player is swallowed, so a bad
 * broadcast has no further effect.
 */
package com.bridafen.iptv.main;

import app.databinding.ChannelPlayer;
import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class LocalReceiver extends BroadcastReceiver {
    /**
     * Set after construction by LiveActivity when the player is built; it is read again on every
     * broadcast.
     */
    public ChannelPlayer channelController;

    public LocalReceiver(ChannelPlayer controller) {
        this.channelController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null || StringsKt.isBlank(action)) {
            return;
        }
        try {
            if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NAME", false)) {
                ChannelPlayer channelController = this.channelController;
                if (channelController != null) {
                    ChannelPlayer.selectByName(channelController, intent.getStringExtra("channel_name"), false, 2);
                }
            } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_NUM", false)) {
                ChannelPlayer channelController = this.channelController;
                if (channelController != null) {
                    // A missing "channel_num" extra is passed as -1.
                    ChannelPlayer.selectByNumber(channelController, intent.getIntExtra("channel_num", -1), false, 2);
                }
            } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_NEXT", false)) {
                ChannelPlayer channelController = this.channelController;
                if (channelController != null) {
                    // A missing "channel_step" extra means one step; a step of 3 moves three
                    // channels forward.
                    channelController.switchRelative((intent.getIntExtra("channel_step", 1)) * 1);
                }
            } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_PRE", false)) {
                ChannelPlayer channelController = this.channelController;
                if (channelController != null) {
                    // The step is negated, so a step of 2 gives switchRelative(-2), two channels
                    // back.
                    channelController.switchRelative((intent.getIntExtra("channel_step", 1)) * -1);
                }
            } else if (StringsKt.endsWith(action, ".action.CHANGE_CHANNEL_BY_ID", false)) {
                ChannelPlayer channelController = this.channelController;
                if (channelController != null) {
                    ChannelPlayer.selectByChannelId(channelController, intent.getStringExtra("channel_id"), false, 2);
                }
            }
        } catch (Throwable th) {
        }
    }
}
