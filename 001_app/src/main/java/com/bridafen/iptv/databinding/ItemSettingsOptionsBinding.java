/*
 * Binds one menu row of the settings dialog to its SetInfo: the id table puts the name text in
 * slot 1, and bind() shows the entry's name.
 */
package com.bridafen.iptv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.databinding.IoUtils;
import app.databinding.ItemRowBinding;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.settings.SetInfo;

/**
 * Binding of item_settings_options: one menu of the settings dialog.
 */
public class ItemSettingsOptionsBinding extends ItemRowBinding<SetInfo> {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvSettingsOptionName, 1);
    }

    public final TextView tvSettingsOptionName;

    public ItemSettingsOptionsBinding(DataBindingComponent component, View root) {
        // Two slots: slot 1 is the name text found through sViewsWithIds.
        this(component, root, mapBindings(component, root, 2, null, sViewsWithIds));
    }

    private ItemSettingsOptionsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // BR.info is the layout variable the SetInfo is bound to.
        super(component, root, BR.info, bindings);
        this.tvSettingsOptionName = (TextView) bindings[1];
        invalidateAll();
    }

    @Override
    protected void bind(SetInfo setInfo) {
        // A null SetInfo passes null text rather than calling getName; the entry's type is not
        // shown in the row.
        IoUtils.setText(tvSettingsOptionName, setInfo == null ? null : setInfo.getName());
    }
}
