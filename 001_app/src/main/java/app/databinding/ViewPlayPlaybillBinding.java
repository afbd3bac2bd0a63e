package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;

/**
 * Binding of view_play_playbill (a merge layout): channel number and name.
 */
public class ViewPlayPlaybillBinding extends StaticLayoutBinding {

    /**
     * Only the name view is listed. The number view in slot 0 is found by its binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvPlaybillChannelName, 1);
    }

    public final TextView tvPlaybillChannelNum;
    public final TextView tvPlaybillChannelName;

    public ViewPlayPlaybillBinding(DataBindingComponent component, View[] roots) {
        // Two slots: the channel number and the channel name.
        this(component, roots, mapBindings(component, roots, 2, null, sViewsWithIds));
    }

    private ViewPlayPlaybillBinding(DataBindingComponent component, View[] roots, Object[] bindings) {
        // roots[0] becomes the root, though a merge layout can have several roots.
        super(component, roots[0]);
        this.tvPlaybillChannelNum = (TextView) bindings[0];
        this.tvPlaybillChannelName = (TextView) bindings[1];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        // Marks every root with this binding, so the binding can be found from any of them.
        setRootTag(roots);
        invalidateAll();
    }
}
