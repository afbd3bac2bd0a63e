package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;
import com.bridafen.iptv.ui.NetSpeedView;

/**
 * Binding of view_play_loading (a merge layout): indicator, channel name and net speed.
 */
public class ViewPlayLoadingBinding extends StaticLayoutBinding {

    /**
     * Maps view ids to their slots in the bindings array. Slot 0, the indicator, is not listed; it
     * is found by its binding tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvLoadingChannelName, 1);
        sViewsWithIds.put(R.id.tvLoadingNetSpeed, 2);
    }

    public final View loadingIndicator;
    public final TextView tvLoadingChannelName;
    public final NetSpeedView tvLoadingNetSpeed;

    public ViewPlayLoadingBinding(DataBindingComponent component, View[] roots) {
        // 3 is the slot count: indicator, channel name and net speed.
        this(component, roots, mapBindings(component, roots, 3, null, sViewsWithIds));
    }

    private ViewPlayLoadingBinding(DataBindingComponent component, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root, though a merge layout can have several roots.
        super(component, roots[0]);
        this.loadingIndicator = (View) bindings[0];
        this.tvLoadingChannelName = (TextView) bindings[1];
        this.tvLoadingNetSpeed = (NetSpeedView) bindings[2];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        // Marks every root with this binding, so the binding can be found from any of them.
        setRootTag(roots);
        invalidateAll();
    }
}
