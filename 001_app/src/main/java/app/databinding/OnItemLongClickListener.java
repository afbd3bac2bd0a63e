package app.databinding;

import android.view.View;

/**
 * Long click on a list row; true consumes it, so no click follows.
 */
public interface OnItemLongClickListener {
    /**
     * position and item refer to the row that itemHolder shows.
     */
    boolean onItemLongClick(View parent, int position, RecyclerAdapter.ItemHolder itemHolder, Object item);
}
