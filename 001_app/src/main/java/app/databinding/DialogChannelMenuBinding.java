/*
 * Gives typed access to the channel menu's frame and its two grid views, which it finds once at
 * construction through sViewsWithIds. It declares no variables and keeps no state beyond these
 * view references.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;
import com.bridafen.tvcore.recyclerview.VerticalGridViewSelected;

/**
 * Binding of dialog_channel_menu: the category column and the channel list.
 */
public class DialogChannelMenuBinding extends StaticLayoutBinding {

    /**
     * Each id maps to a slot from 1 to 3 in the bindings array; slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.flChannelMenuCategory, 1);
        sViewsWithIds.put(R.id.vgvChannelMenuCategory, 2);
        sViewsWithIds.put(R.id.vgvChannelMenuChannel, 3);
    }

    public final FrameLayout flChannelMenuCategory;
    public final VerticalGridViewSelected vgvChannelMenuCategory;
    public final VerticalGridViewSelected vgvChannelMenuChannel;

    public DialogChannelMenuBinding(DataBindingComponent component, View root) {
        // The array size is 4: the root plus the three id'd views.
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private DialogChannelMenuBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        this.flChannelMenuCategory = (FrameLayout) bindings[1];
        this.vgvChannelMenuCategory = (VerticalGridViewSelected) bindings[2];
        this.vgvChannelMenuChannel = (VerticalGridViewSelected) bindings[3];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Queues an initial pass even though this layout has nothing to bind.
        invalidateAll();
    }
}
