package com.bridafen.iptv.main;

import shared.ChannelController;
import app.databinding.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies channel-change actions to the current controller; it does nothing until a controller is
 * assigned.
 */
public final class LocalReceiver extends BroadcastReceiver {
    public ChannelController channelController;

    public LocalReceiver(ChannelController controller) {
        this.channelController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String _string_ = intent.getAction();
        if (_string_ == null || StringUtils.isBlank(_string_)) {
            return;
        }
        try {
            // Matches by action suffix, like the other intent handlers.
            if (StringUtils.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_NAME", false, 2)) {
                ChannelController channelController = this.channelController;
                if (channelController != null) {
                    ChannelController.playByName(channelController, intent.getStringExtra("channel_name"), false, 2);
                }
            } else if (StringUtils.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_NUM", false, 2)) {
                ChannelController channelController = this.channelController;
                if (channelController != null) {
                    ChannelController.playByNumber(channelController, intent.getIntExtra("channel_num", -1), false, 2);
                }
            } else if (StringUtils.endsWith(_string_, ".action.CHANGE_CHANNEL_NEXT", false, 2)) {
                ChannelController channelController = this.channelController;
                if (channelController != null) {
                    // channel_step defaults to 1; next moves forward by the step and previous
                    // moves back by it.
                    channelController.switchChannel((intent.getIntExtra("channel_step", 1)) * 1);
                }
            } else if (StringUtils.endsWith(_string_, ".action.CHANGE_CHANNEL_PRE", false, 2)) {
                ChannelController channelController = this.channelController;
                if (channelController != null) {
                    channelController.switchChannel((intent.getIntExtra("channel_step", 1)) * -1);
                }
            } else if (StringUtils.endsWith(_string_, ".action.CHANGE_CHANNEL_BY_ID", false, 2)) {
                ChannelController channelController = this.channelController;
                if (channelController != null) {
                    ChannelController.playById(channelController, intent.getStringExtra("channel_id"), false, 2);
                }
            }
        } catch (Throwable th) {
        }
    }
}
