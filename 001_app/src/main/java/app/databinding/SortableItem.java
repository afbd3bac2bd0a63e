package app.databinding;

/**
 * An item with its position in a sorted list (ItemOrderComparator sorts ascending by order).
 */
public class SortableItem {
    /**
     * A lower order sorts first.
     */
    public int order;
}
