/*
 * Binds one channel row. mapBindings fills three slots: the root in slot 0, and the number and
 * name views in slots 1 and 2. ItemRowBinding tracks new items and the dirty flags, and bind
 * writes the channel's number and name into the two text views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.channel.Channel;

/**
 * Binding of item_channel: one channel row with its number and name.
 */
public class ItemChannelBinding extends ItemRowBinding<Channel> {

    /**
     * Each number here must match the index cast in the private constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvChannelNum, 1);
        sViewsWithIds.put(R.id.tvChannelName, 2);
    }

    public final TextView tvChannelNum;
    public final TextView tvChannelName;

    public ItemChannelBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private ItemChannelBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, BR.item, bindings);
        this.tvChannelNum = (TextView) bindings[1];
        this.tvChannelName = (TextView) bindings[2];
        // Sets the initial-bind flag, so the first executeBindings calls bind even when no item
        // has been set, and both texts are then cleared.
        invalidateAll();
    }

    @Override
    protected void bind(Channel channel) {
        // A null channel passes null text, which IoUtils.setText treats the same as empty.
        IoUtils.setText(tvChannelNum, channel == null ? null : String.valueOf(channel.getChannelNum()));
        IoUtils.setText(tvChannelName, channel == null ? null : channel.getName());
    }
}
