/*
 * Binds the settings dialog layout: mapBindings places the root and the views whose ids are in
 * VIEW_ID_MAP into a six-slot array, and the private constructor casts those slots and hands them
 * to ListLayoutBinding. The binding has no variables or observed fields, so dirtyFlags only
 * records whether a rebind is pending: construction and invalidateAll set it to 1 and request a
 * rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.R;
import com.bridafen.tvcore.recyclerview.VerticalGridViewSelected;

public class DialogSettingsBinding extends ListLayoutBinding {
    /**
     * Each id's number is its slot in the bindings array, and the casts in the private constructor
     * must use the same slots.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.top_container, 1);
        VIEW_ID_MAP.put(R.id.rv_first_menu, 2);
        VIEW_ID_MAP.put(R.id.ll_second_menu, 3);
        VIEW_ID_MAP.put(R.id.rv_second_menu, 4);
        VIEW_ID_MAP.put(R.id.tv_settings_title, 5);
    }

    public long dirtyFlags = -1;
    public final FrameLayout root_view;

    public DialogSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the array length: slot 0, read below as the root FrameLayout, plus the five mapped
        // ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, VIEW_ID_MAP));
    }

    private DialogSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields are observed, which fits onFieldChange never reporting a change.
        super(bindingComponent, root, 0,
                (FrameLayout) bindings[1],
                (LinearLayout) bindings[3],
                (TextView) bindings[5],
                (VerticalGridViewSelected) bindings[2],
                (VerticalGridViewSelected) bindings[4]);

        root_view = ((FrameLayout) bindings[0]);
        root_view.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // All reads and writes of dirtyFlags lock this, so hasPendingBindings sees a consistent
        // value.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply, so executing only marks the binding clean.
            dirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean onFieldChange(int i, Object o, int i2) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call reports false.
        return false;
    }
}
