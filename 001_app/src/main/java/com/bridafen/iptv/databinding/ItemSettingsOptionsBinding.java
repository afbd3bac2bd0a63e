package com.bridafen.iptv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.IoUtils;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.settings.SetInfo;

/**
 * Binding of item_settings_options: one menu of the settings dialog.
 */
public class ItemSettingsOptionsBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvSettingsOptionName, 1);
    }

    public final TextView tvSettingsOptionName;
    protected SetInfo mInfo;
    /**
     * Bit 0x1 marks a new info, bit 0x2 the initial bind.
     */
    public long dirtyFlags = -1L;

    public ItemSettingsOptionsBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private ItemSettingsOptionsBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.tvSettingsOptionName = (TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setInfo(SetInfo info) {
        this.mInfo = info;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        super.requestRebind();
    }

    public SetInfo getInfo() {
        return mInfo;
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
        if (BR.info == variableId) {
            setInfo((SetInfo) variable);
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
            SetInfo setInfo = mInfo;
            IoUtils.setText(tvSettingsOptionName, setInfo == null ? null : setInfo.getName());
        }
    }
}
