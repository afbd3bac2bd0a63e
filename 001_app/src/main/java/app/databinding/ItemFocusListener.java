package app.databinding;

import android.view.View;

/**
 * A list row gained or lost focus.
 */
public interface ItemFocusListener {
    /**
     * hasFocus is true when the row gains focus and false when it loses it.
     */
    void onItemFocus(View parent, int position, RecyclerAdapter.ItemHolder itemHolder, Object item, boolean hasFocus);
}
