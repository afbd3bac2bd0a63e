package app.databinding;

import android.view.View;

/**
 * Click on a list row: the list view, the row's position, its holder and its item.
 */
public interface ItemClickListener {
    /**
     * item is typed Object, so a listener casts it to its own row type.
     */
    void onItemClick(View parent, int position, RecyclerAdapter.ItemHolder itemHolder, Object item);
}
