package app.databinding;

import android.content.Context;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ShowableListMenu;

/**
 * The menu presenter of an action bar: item views, the overflow button and the popup callback
 * its item views share.
 */
public abstract class ActionMenuPresenter extends MenuItemViewAdapter {
    /**
     * Shared by every item view of this presenter; null until assigned.
     */
    public ActionMenuItemView.PopupCallback popupCallback;
    /**
     * Null until an overflow button is assigned.
     */
    public View overflowButton;

    public ActionMenuPresenter(Context context, int itemLayoutResId, int dropdownLayoutResId) {
        super(context, itemLayoutResId, dropdownLayoutResId);
    }

    /**
     * No item of this presenter opens a popup of its own.
     */
    public class ItemPopupCallback extends ActionMenuItemView.PopupCallback {
        /**
         * Returning null means no item view gets a popup through this callback.
         */
        @Override
        public ShowableListMenu getPopup() {
            return null;
        }
    }
}
