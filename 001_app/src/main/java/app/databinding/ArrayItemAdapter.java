package app.databinding;

import java.util.ArrayList;
import java.util.List;

/**
 * ObjectListAdapter over a plain list. Whoever changes items reports the changed range through
 * observable.
 */
public class ArrayItemAdapter extends ObjectListAdapter {
    public final List<Object> items = new ArrayList<>();

    public ArrayItemAdapter(RecyclerAdapter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    /**
     * An empty list sends no notice.
     */
    public void clear() {
        // Size taken before clearing, to report the removed range.
        int size = items.size();
        if (size != 0) {
            items.clear();
            // Reported after the list is empty, so observers see the new size.
            observable.notifyItemRangeRemoved(0, size);
        }
    }
}
