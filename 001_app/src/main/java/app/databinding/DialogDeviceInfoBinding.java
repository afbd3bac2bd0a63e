/*
 * Data binding for a layout whose root LinearLayout is exposed here, while the TextView mapped
 * from tv_device_info is handed to the TextBinding superclass. It declares no variables and
 * observes no fields, so setVariable and onFieldChange return false and executeBindings only
 * clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.bridafen.iptv.R;

/**
 * Binding for a layout with a LinearLayout root holding one TextView.
 */
public class DialogDeviceInfoBinding extends TextBinding {

    /**
     * Maps view ids to slots in the array that mapBindings fills: slot 1 is the TextView and slot
     * 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final LinearLayout root;
    /**
     * Set to 1 by the constructor and by invalidateAll, so hasPendingBindings reports true until
     * executeBindings clears it under the same lock.
     */
    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        sViewsWithIds.put(R.id.tv_device_info, 1);
    }

    public DialogDeviceInfoBinding(DataBindingComponent component, View root) {
        // The size of 2 must cover both slot indices read by the private constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private DialogDeviceInfoBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0, (TextView) bindings[1]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        root.setTag(R.id.dataBinding, this);
        {
            synchronized (this) {
                dirtyFlags = 0x1L;
            }
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0x0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
