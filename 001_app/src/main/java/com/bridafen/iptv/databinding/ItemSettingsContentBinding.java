/*
 * Binds one settings option row to its String: the static id table maps the two id views to
 * binding slots, the constructor takes them from the mapped array, and bind() writes the string to
 * the name text.
 */
package com.bridafen.iptv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.databinding.IoUtils;
import app.databinding.ItemRowBinding;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;

/**
 * Binding of item_settings_content: one option of the settings menu and its check mark.
 */
public class ItemSettingsContentBinding extends ItemRowBinding<String> {

    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 has no entry here, so
     * only slots 1 and 2 are found by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvSettingsItemName, 1);
        sViewsWithIds.put(R.id.ivSettingsItemCheck, 2);
    }

    public final TextView tvSettingsItemName;
    public final ImageView ivSettingsItemCheck;

    public ItemSettingsContentBinding(DataBindingComponent component, View root) {
        // Asks for 3 slots, so the array can hold the name text at 1 and the check image at 2.
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private ItemSettingsContentBinding(DataBindingComponent component, View root, Object[] bindings) {
        // BR.item names the layout variable this row's value is bound to.
        super(component, root, BR.item, bindings);
        this.tvSettingsItemName = (TextView) bindings[1];
        this.ivSettingsItemCheck = (ImageView) bindings[2];
        // Marks every binding dirty so the first binding pass writes the current item.
        invalidateAll();
    }

    // The check mark is set by the adapter, which knows the selected row.
    @Override
    protected void bind(String item) {
        // The item string is shown unchanged as the option's name.
        IoUtils.setText(tvSettingsItemName, item);
    }
}
