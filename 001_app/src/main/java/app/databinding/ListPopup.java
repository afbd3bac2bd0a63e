package app.databinding;

import android.widget.ListView;

/**
 * A list popup that can be shown, dismissed and queried.
 */
public interface ListPopup {

    /**
     * Show the popup list.
     */
    public void show();

    /**
     * Dismiss the popup list.
     */
    public void dismiss();

    /**
     * @return Whether the popup list is currently showing.
     */
    public boolean isShowing();

    /**
     * @return The ListView shown in the popup list.
     */
    public ListView getListView();

}
