package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;

/**
 * Binding of view_stream_invalid (a merge layout): icon and message.
 */
public class ViewStreamInvalidBinding extends StaticLayoutBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivInvalidIcon, 1);
        sViewsWithIds.put(R.id.tvInvalidMessage, 2);
    }

    public final ImageView ivInvalidIcon;
    public final TextView tvInvalidMessage;

    public ViewStreamInvalidBinding(DataBindingComponent component, View[] roots) {
        // Three slots, though only slots 1 and 2 get fields. Slot 0 is the tagged view whose tag
        // is cleared below.
        this(component, roots, mapBindings(component, roots, 3, null, sViewsWithIds));
    }

    private ViewStreamInvalidBinding(DataBindingComponent component, View[] roots, Object[] bindings) {
        super(component, roots[0]);
        // Slot 0 has no field; both views read here come from the id map.
        this.ivInvalidIcon = (ImageView) bindings[1];
        this.tvInvalidMessage = (TextView) bindings[2];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        // Marks every root with this binding, so the binding can be found from any of them.
        setRootTag(roots);
        invalidateAll();
    }
}
