/*
 * Declares per-axis geometry queries as abstract methods, so each concrete subclass answers them
 * for one axis of the layout manager it holds. Only that manager and a shared scratch rectangle
 * live here, which lets callers ask for starts, ends, sizes and padding without knowing the axis.
 */
package app.databinding;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A LayoutManager's measures along one axis (start/end, sizes, padding, offsetting children).
 */
public abstract class OrientationHelper {
    /**
     * Final and set once in the constructor, so each helper stays tied to a single layout manager.
     */
    public final RecyclerView.LayoutManager layoutManager;
    /**
     * Reused for the transformed bounds of a child.
     */
    public final Rect bounds = new Rect();

    /**
     * marker is not used.
     */
    public OrientationHelper(RecyclerView.LayoutManager layoutManager, Object marker) {
        this.layoutManager = layoutManager;
    }

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEnd();

    public abstract void offsetChildren(int offset);

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();
}
