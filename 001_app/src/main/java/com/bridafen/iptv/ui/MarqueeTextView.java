/*
 * Text view that scrolls a single line sideways as a marquee without stopping, whether or not it
 * actually has focus.
 */
package com.bridafen.iptv.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ralredor.uicompat.scale.ScaleTextView;

public final class MarqueeTextView extends ScaleTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    // Always report focus so the marquee keeps scrolling.
    @Override
    public boolean isFocused() {
        return true;
    }

    public MarqueeTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Marquee ellipsizing needs a single line. A repeat limit of -1 makes the scroll repeat
        // indefinitely.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }
}
