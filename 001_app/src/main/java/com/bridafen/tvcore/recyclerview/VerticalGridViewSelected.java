package com.bridafen.tvcore.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that keeps one selected position: setSelectedPosition scrolls to it and tells the
 * listener, the first layout with items selects row 0 when nothing is selected, and focus coming
 * into the list goes to the selected row.
 */
public class VerticalGridViewSelected extends RecyclerView {

    public interface OnChildSelectedListener {
        void onChildSelected(ViewGroup parent, View view, int position, long id);
    }

    private int selectedPosition = NO_POSITION;
    private OnChildSelectedListener childSelectedListener;
    // set when focus was asked for before the selected row was laid out
    private boolean focusPending;

    public VerticalGridViewSelected(Context context) {
        this(context, null);
    }

    public VerticalGridViewSelected(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridViewSelected(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layout manager set from XML attributes is kept. Otherwise a vertical
        // LinearLayoutManager is used.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.childSelectedListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The listener hears only a change of position.
     */
    public void setSelectedPosition(int position) {
        // The early return also skips the scroll, so setting the current position again doesn't
        // move the list.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        // scrollToPosition lays out later, so the view passed to the listener is null when the row
        // is not laid out yet.
        scrollToPosition(position);
        if (childSelectedListener != null) {
            Adapter<?> adapter = getAdapter();
            // The item id is NO_ID when no adapter is set.
            childSelectedListener.onChildSelected(this, getLayoutManager().findViewByPosition(position), position,
                    adapter != null ? adapter.getItemId(position) : NO_ID);
        }
    }

    private View selectedView() {
        // While adapter updates are pending, positions may be stale, so no view is returned.
        return hasPendingAdapterUpdates() ? null : getLayoutManager().findViewByPosition(selectedPosition);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (selectedPosition != NO_POSITION) {
            View view = selectedView();
            if (view != null) {
                return view.requestFocus(direction, previouslyFocusedRect);
            }
            // the list holds focus itself until the selected row is laid out, without handing it to
            // its first row meanwhile
            focusPending = true;
            setPreserveFocusAfterLayout(false);
            // false means no descendant took focus, so the list itself keeps it.
            return false;
        }
        // With nothing selected, normal descendant focus applies.
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Adapter<?> adapter = getAdapter();
        // This check runs after every layout. A list that gets its first items selects row 0 then,
        // and a position already set is never overridden.
        if (selectedPosition == NO_POSITION && adapter != null && adapter.getItemCount() > 0) {
            setSelectedPosition(0);
        }
        // The flag stays set across layouts until the selected row exists and takes focus.
        if (focusPending && hasFocus()) {
            View view = selectedView();
            if (view != null) {
                focusPending = false;
                setPreserveFocusAfterLayout(true);
                view.requestFocus();
            }
        } else if (focusPending) {
            focusPending = false;
            setPreserveFocusAfterLayout(true);
        }
    }
}
