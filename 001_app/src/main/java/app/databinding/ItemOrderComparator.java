/*
 * Sorts SortableItem objects by ascending order field; the owner passed in is not kept.
 */
package app.databinding;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator {

    public ItemOrderComparator(SortableItemList owner) {}

    @Override
    public int compare(Object o1, Object o2) {
        SortableItem v1 = (SortableItem) o1;
        SortableItem v2 = (SortableItem) o2;
        return v1.order - v2.order;
    }
}
