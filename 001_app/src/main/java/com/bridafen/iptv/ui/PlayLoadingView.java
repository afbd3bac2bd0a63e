package com.bridafen.iptv.ui;

import app.databinding.ViewPlayLoadingBinding;
import kotlin.text.StringsKt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralredor.uicompat.scale.ScaleLinearLayout;
import com.bridafen.iptv.channel.Channel;

public final class PlayLoadingView extends ScaleLinearLayout {
    public ObjectAnimator animator;

    public ViewPlayLoadingBinding binding;

    public PlayLoadingView(Context context) {
        this(context, null);
    }

    public PlayLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // State 1 with a named channel shows the loading view; anything else hides it.
    public static final void setLoadingState(PlayLoadingView playLoadingView, int i, Channel channel) {
        Handler speedHandler2;
        if (i == 1 && channel != null) {
            String name = channel.getName();
            if (!(name == null || StringsKt.isBlank(name))) {
                // The animator is created once and reused on later shows. It slides the indicator
                // to translationX 300 over 800 ms, repeating forever.
                if (playLoadingView.animator == null) {
                    ObjectAnimator newAnimator = ObjectAnimator.ofFloat(playLoadingView.binding.loadingIndicator, "translationX", new float[]{300.0f});
                    newAnimator.setDuration(800);
                    newAnimator.setRepeatCount(-1);
                    newAnimator.setInterpolator(new AccelerateInterpolator());
                    playLoadingView.animator = newAnimator;
                }
                ObjectAnimator objectAnimator = playLoadingView.animator;
                if (objectAnimator != null) {
                    // start() restarts the animation if it is already running.
                    objectAnimator.start();
                }
                TextView textView = playLoadingView.binding.tvLoadingChannelName;
                textView.setText(channel.getName());
                NetSpeedView netSpeedView = playLoadingView.binding.tvLoadingNetSpeed;
                Context context = netSpeedView.getContext();
                // Traffic statistics are unavailable when -1 is returned.
                if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1) {
                    netSpeedView.setVisibility(8);
                } else {
                    speedHandler2 = netSpeedView.speedHandler;
                    if (speedHandler2 != null) {
                        // Pending refreshes are removed before updateSpeed schedules its own,
                        // which keeps a single refresh chain running.
                        speedHandler2.removeMessages(1);
                    }
                    netSpeedView.setVisibility(0);
                    // The first refresh after a show prints 0 unless an earlier sample exists,
                    // because the rate needs two samples.
                    netSpeedView.updateSpeed();
                }
                playLoadingView.setVisibility(0);
                return;
            }
        }
        // On the hide path, the animation is cancelled and the refresh chain is stopped along with
        // hiding the view. Otherwise the rate would keep updating every 1200 ms while hidden.
        ObjectAnimator objectAnimator2 = playLoadingView.animator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
        }
        NetSpeedView netSpeedView2 = playLoadingView.binding.tvLoadingNetSpeed;
        netSpeedView2.setVisibility(8);
        speedHandler2 = netSpeedView2.speedHandler;
        if (speedHandler2 != null) {
            speedHandler2.removeMessages(1);
        }
        playLoadingView.setVisibility(8);
    }

    public PlayLoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), 2131492986, this, true);
        this.binding = (ViewPlayLoadingBinding) binding;
    }
}
