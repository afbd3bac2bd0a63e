package com.ralredor.uicompat.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import app.databinding.ScreenScaler;

/**
 * GridView whose sizes and padding from the 1920x1080 design are fitted to the screen.
 */
public class ScaleGridView extends GridView {

    /**
     * Scaled after the superclass has applied the XML attributes, so those values are fitted.
     */
    public ScaleGridView(Context context, AttributeSet attrs) {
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
