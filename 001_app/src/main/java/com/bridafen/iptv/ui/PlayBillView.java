package com.bridafen.iptv.ui;

import app.databinding.ViewPlayPlaybillBinding;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralredor.uicompat.scale.ScaleRelativeLayout;
import com.bridafen.iptv.channel.Channel;

public final class PlayBillView extends ScaleRelativeLayout {

    public ViewPlayPlaybillBinding binding;

    public PlayBillView(Context context) {
        this(context, null);
    }

    /**
     * The bill is visible only when z is true and the channel has a non-blank name. Otherwise it
     * is gone.
     */
    public static final void setChannelInfo(PlayBillView playBillView, boolean z, Channel channel) {
        if (z && channel != null) {
            String name = channel.getName();
            if (!(name == null || StringsKt.isBlank(name))) {
                TextView textView = playBillView.binding.tvPlaybillChannelName;
                textView.setText(channel.getName());
                TextView textView2 = playBillView.binding.tvPlaybillChannelNum;
                // The number is converted to a string because setText(int) would treat it as a
                // resource id.
                textView2.setText(String.valueOf(channel.getChannelNum()));
                playBillView.setVisibility(0);
                return;
            }
        }
        playBillView.setVisibility(8);
    }

    public PlayBillView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PlayBillView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Attaching to this view makes the inflated layout its child.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), 2131492987, this, true);
        this.binding = (ViewPlayPlaybillBinding) binding;
    }
}
