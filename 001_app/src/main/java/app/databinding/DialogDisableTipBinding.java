package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;

/**
 * Binding of dialog_disable_tip: the tip text.
 */
public class DialogDisableTipBinding extends StaticLayoutBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvDisableTip, 1);
    }

    public final TextView tvDisableTip;

    public DialogDisableTipBinding(DataBindingComponent component, View root) {
        // Two slots: the root at 0 and tvDisableTip at 1, as sViewsWithIds maps it.
        this(component, root, mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private DialogDisableTipBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        // The cast fails at construction if the layout's tvDisableTip is not a TextView.
        this.tvDisableTip = (TextView) bindings[1];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
