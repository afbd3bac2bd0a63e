package common;

import android.database.DataSetObserver;

/**
 * The item source of a WheelView.
 */
public interface WheelAdapter extends ItemView {
    /**
     * Observers hear of changes to the items so the wheel can redraw.
     */
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
