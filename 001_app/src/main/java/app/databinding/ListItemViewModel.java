package app.databinding;

public final class ListItemViewModel extends ObservableBase {
    /**
     * Items start out visible; the other flags start false and the numbers start at 0.
     */
    public boolean visible = true;
    public boolean enabled;
    public int count;
    public int selectedIndex;
    public boolean focused;
    public int emptyTextResId = 2131689567;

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
}
