package app.databinding;

import androidx.databinding.BaseObservable;

public final class ListItemViewModel extends BaseObservable {
    /**
     * Items start out visible; the other flags start false and the numbers start at 0.
     */
    public boolean visible = true;
    public boolean inputVisible;
    public int inputNumber;
    public int selectedIndex;
    public boolean focused;
    public int emptyText = 2131689567;

    public void setVisible(boolean value) {
        visible = value;
        // The numbers passed to notifyPropertyChanged are binding property ids, so each must match
        // the id for its property.
        notifyPropertyChanged(5);
    }

    public void setFocused(boolean value) {
        focused = value;
        notifyPropertyChanged(8);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyPropertyChanged(10);
    }

    public void notifyChange(int propertyId) {
        notifyPropertyChanged(propertyId);
    }

    /**
     * Shows or hides the state and refreshes every bound view of it.
     */
    public void update(boolean visible) {
        this.visible = visible;
        notifyChange();
    }
}
