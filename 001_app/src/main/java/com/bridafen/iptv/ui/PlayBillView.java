/*
 * Overlay showing the current channel's name and number. setChannelInfo fills it, and it is hidden
 * whenever there is no name to show.
 */
package com.bridafen.iptv.ui;

import app.databinding.ViewPlayPlaybillBinding;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ralredor.uicompat.scale.ScaleRelativeLayout;
import com.bridafen.iptv.channel.Channel;
import com.bridafen.iptv.R;

public final class PlayBillView extends ScaleRelativeLayout {

    public ViewPlayPlaybillBinding binding;

    public PlayBillView(Context context) {
        this(context, null);
    }

    /**
     * The bill is visible only when shown is true and the channel has a non-blank name. Otherwise it
     * is gone.
     */
    public static final void setChannelInfo(PlayBillView playBillView, boolean shown, Channel channel) {
        if (shown && channel != null) {
            String name = channel.getName();
            if (!(name == null || StringsKt.isBlank(name))) {
                playBillView.binding.tvPlaybillChannelName.setText(channel.getName());
                // The channel number is shown as its decimal text.
                playBillView.binding.tvPlaybillChannelNum.setText(String.valueOf(channel.getChannelNum()));
                playBillView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached when shown is false, the channel is null, or its name is null or blank. The old
        // texts stay in place but are hidden.
        playBillView.setVisibility(View.GONE);
    }

    public PlayBillView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlayBillView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates view_play_playbill directly into this layout, so binding is set before any
        // setChannelInfo call can use it.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_play_playbill, this, true);
    }
}
