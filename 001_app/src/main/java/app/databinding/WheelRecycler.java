/*
 * Removes rows that fall outside the visible item range from a wheel's LinearLayout and sorts them
 * for reuse. Rows at valid positions, or any row when the wheel is cyclic, go to scrapViews; the
 * rest go to trashViews. recycleViews returns the adapter position of the row left at the top.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.bridafen.tvcore.ui.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {
    public List<View> scrapViews;
    public List<View> trashViews;

    public ViewProvider adapter;

    public WheelRecycler(ViewProvider adapter) {
        this.adapter = adapter;
    }

    public int recycleViews(LinearLayout linearLayout, int startPosition, ItemsRange items) {
        int index = startPosition;

        // i advances only when a child stays, because removeViewAt shifts the next child into slot
        // i. index advances once for every child examined.
        for (int i = 0; i < linearLayout.getChildCount(); ) {
            linearLayout.getChildAt(i).setVisibility(View.VISIBLE);
            // Rows outside first to first + count - 1 are removed. For example, first 5 and count
            // 3 keeps positions 5 to 7.
            if (index < items.first || index > items.first + items.count - 1) {
                View view = linearLayout.getChildAt(i);
                int count = adapter.createView().getItemCount();
                // The adapter must be a WheelView for this cast. On a non-cyclic wheel, positions
                // outside 0 to count - 1 have no item, so their rows are trashed.
                if ((index < 0 || index >= count) && !((WheelView) adapter).cyclic) {
                    if (trashViews == null) {
                        trashViews = new LinkedList<>();
                    }
                    trashViews.add(view);
                } else {
                    int position = index;
                    // Wraps a negative position into range, so -1 with a count of 10 becomes 9.
                    while (position < 0) {
                        position = position + count;
                    }
                    int itemViewType = position % count;

                    if (scrapViews == null) {
                        scrapViews = new LinkedList<>();
                    }

                    scrapViews.add(view);
                }
                linearLayout.removeViewAt(i);
                // Removing the top child means the row now at slot 0 sits one position further on.
                if (i == 0) {
                    startPosition++;
                }
            } else {
                i++;
            }
            index++;
        }
        return startPosition;
    }
}
