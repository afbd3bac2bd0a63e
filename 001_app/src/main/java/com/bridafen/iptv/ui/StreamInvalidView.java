/*
 * Full-area notice for a broken stream or a missing channel. setInvalidInfo picks an icon and a
 * message from a state code and shows the view, or hides it for any other state.
 */
package com.bridafen.iptv.ui;

import app.databinding.ViewStreamInvalidBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ralredor.uicompat.scale.ScaleFrameLayout;
import com.bridafen.iptv.R;

public final class StreamInvalidView extends ScaleFrameLayout {
    public ViewStreamInvalidBinding binding;

    public StreamInvalidView(Context context) {
        this(context, null);
    }

    // Shows an icon and message for states 3 and 4; a positive messageRes replaces the default message of state 3.
    public static final void setInvalidInfo(StreamInvalidView streamInvalidView, int state, int messageRes) {
        // messageRes is a string resource id given to setText(int). Zero or a negative value keeps the
        // default message. State 4 ignores messageRes.
        switch (state) {
            case 3:
                // State 3 uses the stream-invalid icon, with either the default message or the
                // caller's message.
                streamInvalidView.binding.ivInvalidIcon.setImageResource(R.drawable.icon_stream_invalid);
                if (messageRes <= 0) {
                    streamInvalidView.binding.tvInvalidMessage.setText(R.string.stream_invalid);
                    break;
                } else {
                    streamInvalidView.binding.tvInvalidMessage.setText(messageRes);
                    break;
                }
            case 4:
                // State 4 uses the no-channel icon and text.
                streamInvalidView.binding.ivInvalidIcon.setImageResource(R.drawable.icon_no_channel);
                streamInvalidView.binding.tvInvalidMessage.setText(R.string.no_channel);
                break;
            default:
                // Hides the view without resetting icon or text, which keep whatever the last
                // state 3 or 4 call set.
                streamInvalidView.setVisibility(View.GONE);
                return;
        }
        // Only states 3 and 4 reach this line, after both icon and text are set.
        streamInvalidView.setVisibility(View.VISIBLE);
    }

    public StreamInvalidView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StreamInvalidView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates view_stream_invalid into this frame, so binding exists before setInvalidInfo
        // can be called.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_stream_invalid, this, true);
    }
}
