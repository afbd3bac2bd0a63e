/*
 * A plain ArrayList of sortable items with no members of its own.
 */
package app.databinding;

import java.util.ArrayList;

public class SortableItemList extends ArrayList<SortableItem> {
}
