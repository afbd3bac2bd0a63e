/*
 * Fits a LinearLayout to the screen through the shared ScreenScaler. Each constructor hands the
 * view to scaleView once super has built it, and setLayoutParams stores only what
 * scaleLayoutParams returns.
 */
package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.databinding.ScreenScaler;

/**
 * LinearLayout whose sizes and padding from the 1920x1080 design are fitted to the screen.
 */
public class ScaleLinearLayout extends LinearLayout {

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenScaler.getInstance().scaleView(this);
    }

    /**
     * Same order as the two-argument constructor: attributes and the default style are applied
     * first, and scaling comes after.
     */
    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScreenScaler.getInstance().scaleView(this);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(ScreenScaler.getInstance().scaleLayoutParams(params));
    }
}
