package app.databinding;

/**
 * Range of wheel items to keep shown: count items from first. A new range is empty.
 */
public final class ItemsRange {
    public int first;
    /**
     * With count 0 nothing is shown, whatever first is.
     */
    public int count;
}
