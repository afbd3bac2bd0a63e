/*
 * Maps OrientationHelper's start, end and size queries onto the horizontal axis of a RecyclerView
 * LayoutManager. Start and end are the left and right edges, space is the width, and the "other"
 * axis is the height. Child sizes and edges include item decorations plus the margins in the
 * child's RecyclerView.LayoutParams.
 */
package app.databinding;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalOrientationHelper extends OrientationHelper {
    public HorizontalOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Example: a decorated width of 200 px with 8 px margins on each side measures 216.
        return this.layoutManager.getDecoratedMeasuredWidth(view)
                + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The end edge is pushed right by the right margin, just as the start edge is pulled left
        // by the left margin, so a child's margins count as part of it.
        return this.layoutManager.getDecoratedRight(view) + params.rightMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.layoutManager.getDecoratedLeft(view) - params.leftMargin;
    }

    @Override
    public int getEnd() {
        return this.layoutManager.getWidth();
    }

    @Override
    public int getEndAfterPadding() {
        // Example: width 1080 with right padding 24 gives a usable end of 1056.
        return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
    }

    @Override
    public int getMode() {
        return this.layoutManager.getWidthMode();
    }

    @Override
    public int getModeInOther() {
        return this.layoutManager.getHeightMode();
    }

    @Override
    public int getStartAfterPadding() {
        return this.layoutManager.getPaddingLeft();
    }

    @Override
    public int getTotalSpace() {
        // Width minus both paddings, e.g. 1080 - 24 - 24 = 1032.
        return this.layoutManager.getWidth()
                - this.layoutManager.getPaddingLeft() - this.layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.layoutManager.getDecoratedMeasuredHeight(view)
                + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        // The shared bounds Rect is refilled on each call, so its contents hold only until the
        // next transformed query. The passed true makes decoration insets part of the box.
        final Rect bounds = this.bounds;
        this.layoutManager.getTransformedBoundingBox(view, true, bounds);
        return bounds.right;
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        final Rect bounds = this.bounds;
        this.layoutManager.getTransformedBoundingBox(view, true, bounds);
        return bounds.left;
    }

    @Override
    public void offsetChildren(int offset) {
        // Moves each attached child horizontally by offset pixels; a negative offset moves them
        // left.
        this.layoutManager.offsetChildrenHorizontal(offset);
    }
}
