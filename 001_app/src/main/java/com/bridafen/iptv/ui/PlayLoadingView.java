/*
 * Loading overlay shown while a channel starts. It slides an indicator in a loop, names the
 * channel and, where per-app traffic counts exist, shows a live download rate from NetSpeedView.
 * setLoadingState turns all of this on for state 1 with a named channel. Otherwise it turns it
 * off, stopping both the animation and the speed refresh loop.
 */
package com.bridafen.iptv.ui;

import app.databinding.ViewPlayLoadingBinding;
import kotlin.text.StringsKt;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ralredor.uicompat.scale.ScaleLinearLayout;
import com.bridafen.iptv.channel.Channel;
import com.bridafen.iptv.R;

public final class PlayLoadingView extends ScaleLinearLayout {
    /**
     * Created on the first show and reused after that. Null until then.
     */
    public ObjectAnimator animator;

    public ViewPlayLoadingBinding binding;

    public PlayLoadingView(Context context) {
        this(context, null);
    }

    public PlayLoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // State 1 with a named channel shows the loading view; anything else hides it.
    public static final void setLoadingState(PlayLoadingView playLoadingView, int state, Channel channel) {
        Handler speedHandler;
        if (state == 1 && channel != null) {
            String name = channel.getName();
            if (!(name == null || StringsKt.isBlank(name))) {
                if (playLoadingView.animator == null) {
                    // Moves the indicator to translationX 300 over 800 ms with acceleration, and
                    // repeats forever (repeat count -1) until cancelled.
                    ObjectAnimator newAnimator = ObjectAnimator.ofFloat(playLoadingView.binding.loadingIndicator, "translationX", new float[]{300.0f});
                    newAnimator.setDuration(800);
                    newAnimator.setRepeatCount(-1);
                    newAnimator.setInterpolator(new AccelerateInterpolator());
                    playLoadingView.animator = newAnimator;
                }
                ObjectAnimator objectAnimator = playLoadingView.animator;
                if (objectAnimator != null) {
                    // On a later show, start runs the same animator again rather than creating
                    // another.
                    objectAnimator.start();
                }
                TextView textView = playLoadingView.binding.tvLoadingChannelName;
                textView.setText(channel.getName());
                NetSpeedView netSpeedView = playLoadingView.binding.tvLoadingNetSpeed;
                Context context = netSpeedView.getContext();
                // Traffic statistics are unavailable when -1 is returned.
                if (TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == -1) {
                    netSpeedView.setVisibility(View.GONE);
                } else {
                    speedHandler = netSpeedView.speedHandler;
                    if (speedHandler != null) {
                        // Drops any pending refresh before updateSpeed queues a new one, so only
                        // one refresh loop runs.
                        speedHandler.removeMessages(1);
                    }
                    netSpeedView.setVisibility(View.VISIBLE);
                    netSpeedView.updateSpeed();
                }
                playLoadingView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached for any state other than 1, a null channel or a null or blank name.
        ObjectAnimator objectAnimator = playLoadingView.animator;
        if (objectAnimator != null) {
            // Stops the looping slide. Cancel leaves the indicator at its current position.
            objectAnimator.cancel();
        }
        NetSpeedView netSpeedView = playLoadingView.binding.tvLoadingNetSpeed;
        netSpeedView.setVisibility(View.GONE);
        speedHandler = netSpeedView.speedHandler;
        // Removing message 1 ends the refresh loop that updateSpeed keeps rescheduling.
        if (speedHandler != null) {
            speedHandler.removeMessages(1);
        }
        playLoadingView.setVisibility(View.GONE);
    }

    public PlayLoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_play_loading, this, true);
    }
}
