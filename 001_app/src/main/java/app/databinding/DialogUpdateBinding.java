/*
 * Binds dialog_update's three views. The static table gives each view id a slot number, and
 * mapBindings fills an array of four slots with the root in slot 0. The private constructor then
 * casts slots 1 to 3 into the public fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;

/**
 * Binding of dialog_update: version, message and download progress.
 */
public class DialogUpdateBinding extends StaticLayoutBinding {

    /**
     * The numbers put here must match the indices cast in the private constructor, and 0 stays
     * free for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_version, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.pb_progress, 3);
    }

    public final TextView tvVersion;
    public final TextView tvMessage;
    public final ProgressBar pbProgress;

    public DialogUpdateBinding(DataBindingComponent component, View root) {
        // The size 4 is the root slot plus the three mapped views.
        this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
    }

    private DialogUpdateBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        this.tvVersion = (TextView) bindings[1];
        this.tvMessage = (TextView) bindings[2];
        this.pbProgress = (ProgressBar) bindings[3];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        // Links the root view to this binding so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }
}
