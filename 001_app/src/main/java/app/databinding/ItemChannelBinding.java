package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.channel.Channel;

/**
 * Binding of item_channel: one channel row with its number and name.
 */
public class ItemChannelBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvChannelNum, 1);
        sViewsWithIds.put(R.id.tvChannelName, 2);
    }

    public final TextView tvChannelNum;
    public final TextView tvChannelName;
    protected Channel mItem;
    /**
     * Bit 0x1 marks a new item, bit 0x2 the initial bind.
     */
    public long dirtyFlags = -1L;

    public ItemChannelBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private ItemChannelBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.tvChannelNum = (TextView) bindings[1];
        this.tvChannelName = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(Channel item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public Channel getItem() {
        return mItem;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.item == variableId) {
            setItem((Channel) variable);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        if ((flags & 0x3L) != 0L) {
            // A null item clears both texts.
            Channel channel = mItem;
            IoUtils.setText(tvChannelNum, channel == null ? null : String.valueOf(channel.getChannelNum()));
            IoUtils.setText(tvChannelName, channel == null ? null : channel.getName());
        }
    }
}
