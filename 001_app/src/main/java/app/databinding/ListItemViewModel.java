/*
 * Holds the bindable state of one list item: visibility, an input display, the selected index,
 * focus, and the string resource shown when the list is empty. The three setters each notify one
 * property id, while update refreshes every property.
 */
package app.databinding;

import androidx.databinding.BaseObservable;
import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;

public final class ListItemViewModel extends BaseObservable {
    public boolean visible = true;
    /**
     * inputVisible and inputNumber have no setters here, so assigning them refreshes nothing until
     * notifyChange(propertyId) or update is called.
     */
    public boolean inputVisible;
    public int inputNumber;
    public int selectedIndex;
    public boolean focused;
    public int emptyText = R.string.stream_invalid;

    public void setVisible(boolean value) {
        visible = value;
        notifyPropertyChanged(BR.visible);
    }

    public void setFocused(boolean value) {
        focused = value;
        notifyPropertyChanged(BR.focused);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyPropertyChanged(BR.selectedIndex);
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
