package com.bridafen.iptv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.IoUtils;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;

/**
 * Binding of item_settings_content: one option of the settings menu and its check mark.
 */
public class ItemSettingsContentBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvSettingsItemName, 1);
        sViewsWithIds.put(R.id.ivSettingsItemCheck, 2);
    }

    public final TextView tvSettingsItemName;
    public final ImageView ivSettingsItemCheck;
    protected String mItem;
    /**
     * Bit 0x1 marks a new item, bit 0x2 the initial bind.
     */
    public long dirtyFlags = -1L;

    public ItemSettingsContentBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private ItemSettingsContentBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.tvSettingsItemName = (TextView) bindings[1];
        this.ivSettingsItemCheck = (ImageView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(String item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public String getItem() {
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
            setItem((String) variable);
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
            // The check mark is set by the adapter, which knows the selected row.
            IoUtils.setText(tvSettingsItemName, mItem);
        }
    }
}
