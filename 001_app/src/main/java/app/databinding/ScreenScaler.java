package app.databinding;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fits sizes of the 1920x1080 design to the screen: widths by the width ratio, heights by the height
 * ratio, other sizes (text, squares) by the smaller of the two so nothing runs off the screen. A TV is
 * taken as landscape, so the longer side is the width.
 */
public final class ScreenScaler {
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;

    private static volatile ScreenScaler instance;

    /** Layout params already fitted, so a view that is given the same params again keeps their size. */
    private final Map<ViewGroup.LayoutParams, Boolean> scaledParams = Collections.synchronizedMap(new WeakHashMap<>());
    private final float widthRatio;
    private final float heightRatio;

    private ScreenScaler(DisplayMetrics metrics) {
        // The longer side is divided by 1920 and the shorter by 1080, whatever the rotation. For
        // example, a 1280x720 screen gives 0.667 for both, and 1080x1920 gives 1.0 for both.
        widthRatio = Math.max(metrics.widthPixels, metrics.heightPixels) / (float) DESIGN_WIDTH;
        heightRatio = Math.min(metrics.widthPixels, metrics.heightPixels) / (float) DESIGN_HEIGHT;
    }

    public static ScreenScaler getInstance() {
        if (instance == null) {
            synchronized (ScreenScaler.class) {
                if (instance == null) {
                    // Resources.getSystem() gives the whole display's metrics, not a window's.
                    // They are read once, so later display changes are not seen.
                    instance = new ScreenScaler(Resources.getSystem().getDisplayMetrics());
                }
            }
        }
        return instance;
    }

    public int scaleWidth(int px) {
        return fit(px, widthRatio);
    }

    public int scaleHeight(int px) {
        return fit(px, heightRatio);
    }

    public int scale(int px) {
        return fit(px, Math.min(widthRatio, heightRatio));
    }

    /**
     * A nonzero design size never shrinks to nothing; MATCH_PARENT and WRAP_CONTENT (negative) stay.
     */
    private static int fit(int px, float ratio) {
        if (px <= 0) {
            return px;
        }
        // For example, 3 px at ratio 0.25 rounds to 1, and 1 px at 0.3 would round to 0, so it is
        // raised to 1.
        return Math.max(1, Math.round(px * ratio));
    }

    /**
     * Fits the sizes and margins of params the first time they are seen and returns them.
     */
    public ViewGroup.LayoutParams scaleLayoutParams(ViewGroup.LayoutParams params) {
        // put returns the earlier value, so params seen before come back unchanged and are never
        // scaled twice. The map holds them weakly.
        if (params == null || scaledParams.put(params, Boolean.TRUE) != null) {
            return params;
        }
        params.width = scaleWidth(params.width);
        params.height = scaleHeight(params.height);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = scaleWidth(margins.leftMargin);
            margins.rightMargin = scaleWidth(margins.rightMargin);
            margins.topMargin = scaleHeight(margins.topMargin);
            margins.bottomMargin = scaleHeight(margins.bottomMargin);
        }
        return params;
    }

    /**
     * Fits the padding and, for text views, the text size a view was created with.
     */
    public void scaleView(View view) {
        // Padding is fitted again on every call, so a view must be scaled only once.
        view.setPadding(scaleWidth(view.getPaddingLeft()), scaleHeight(view.getPaddingTop()),
                scaleWidth(view.getPaddingRight()), scaleHeight(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // getTextSize is already in pixels, so the size is set in PX and density is not
            // applied a second time; 1 px is the floor.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1f, textView.getTextSize() * Math.min(widthRatio, heightRatio)));
        }
    }
}
