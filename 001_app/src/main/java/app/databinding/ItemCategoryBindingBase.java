package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.channel.ChannelGroup;

/**
 * Binding base of item_category: one channel group as the row's variable.
 */
public abstract class ItemCategoryBindingBase extends ViewDataBinding {

    /**
     * Holds the group last set by setItem.
     */
    public ChannelGroup item;

    /**
     * localFieldCount is how many observable fields the subclass tracks.
     */
    public ItemCategoryBindingBase(DataBindingComponent component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    public abstract void setItem(ChannelGroup item);
}
