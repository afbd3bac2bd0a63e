package com.bridafen.iptv.ui;

import app.databinding.ViewStreamInvalidBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralredor.uicompat.scale.ScaleFrameLayout;

public final class StreamInvalidView extends ScaleFrameLayout {
    public ViewStreamInvalidBinding binding;

    public StreamInvalidView(Context context) {
        this(context, null);
    }

    // Shows an icon and message for states 3 and 4; a positive i2 replaces the default message of state 3.
    public static final void setInvalidInfo(StreamInvalidView streamInvalidView, int i, int i2) {
        // i2 is a string resource id given to setText(int). Zero or a negative value keeps the
        // default message. State 4 ignores i2.
        switch (i) {
            case 3:
                streamInvalidView.binding.ivInvalidIcon.setImageResource(2131165282);
                if (i2 <= 0) {
                    streamInvalidView.binding.tvInvalidMessage.setText(2131689567);
                    break;
                } else {
                    streamInvalidView.binding.tvInvalidMessage.setText(i2);
                    break;
                }
            case 4:
                streamInvalidView.binding.ivInvalidIcon.setImageResource(2131165279);
                streamInvalidView.binding.tvInvalidMessage.setText(2131689509);
                break;
            default:
                // Any other state hides the view and returns before the view is made visible.
                streamInvalidView.setVisibility(8);
                return;
        }
        streamInvalidView.setVisibility(0);
    }

    public StreamInvalidView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StreamInvalidView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Attaching to this view makes the inflated layout its child, and the binding is then cast
        // to its concrete type.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), 2131492988, this, true);
        this.binding = (ViewStreamInvalidBinding) binding;
    }
}
