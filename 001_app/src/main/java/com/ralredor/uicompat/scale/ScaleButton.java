package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

import app.databinding.ScreenScaler;

/**
 * Button whose sizes, padding and text size from the 1920x1080 design are fitted to the screen.
 */
public class ScaleButton extends Button {

    /**
     * Scaled after the superclass has applied the XML attributes, so those values are the ones
     * fitted.
     */
    public ScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScreenScaler.getInstance().scaleView(this);
    }

    /**
     * Params set later from code pass through the scaler too.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(ScreenScaler.getInstance().scaleLayoutParams(params));
    }
}
