package app.databinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the views of a list's rows; each row view is kept in an ItemHolder.
 */
public abstract class RecyclerAdapter {

    /**
     * Each call makes a fresh holder, which bind may later fill with any item.
     */
    public abstract ItemHolder onCreateViewHolder(ViewGroup parent);

    public abstract void bind(ItemHolder holder, Object item);

    /**
     * Called when the row view is handed back for reuse.
     */
    public abstract void recycle(ItemHolder holder);

    public static class ItemHolder {
        public final View view;

        public ItemHolder(View view) {
            this.view = view;
        }
    }
}
