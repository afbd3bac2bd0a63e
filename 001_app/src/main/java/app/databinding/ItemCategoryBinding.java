/*
 * Binds a ChannelGroup item to one TextView that shows its name. Bit 0x1 of dirtyFlags marks a new
 * item and bit 0x2 a full refresh. setItem and invalidateAll set bits under the instance lock and
 * request a rebind. executeBindings takes and clears the bits under that lock, then writes the
 * text outside it when either bit was set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.channel.ChannelGroup;

public class ItemCategoryBinding extends ItemCategoryBindingBase {

    public final TextView nameText;
    public long dirtyFlags;
    public ItemCategoryBinding(final DataBindingComponent bindingComponent, final View root) {
        
        super(bindingComponent, root, 0);
        dirtyFlags = -1L;
        // Data binding scans root for one bound view, which becomes nameText; its tag is then
        // cleared and root is tagged with this binding.
        final Object[] v = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        nameText = (TextView)v[0];
        nameText.setTag(null);
        root.setTag(R.id.dataBinding, (Object)this);
        synchronized (this) {
            // Starting at 0x2 makes the first executeBindings write the text even if setItem is
            // never called.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public void executeBindings() {
        boolean b = false;
        String name = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags while holding the lock means a setItem arriving during the write
            // sets a fresh bit and gets its own pass.
            this.dirtyFlags = 0L;
        }
        final ChannelGroup item = this.item;
        final long n2 = dirtyFlags & 0x3L;
        if (n2 != 0L) {
            // A null item leaves name null, and IoUtils.setText is still called with it.
            b = (item == null);
            if (!b) {
                name = item.getName();
            }
        }
        if (n2 != 0L) {
            IoUtils.setText(this.nameText, name);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Returns false for every field id, so no field change marks this binding dirty.
        return false;
    }
    
    @Override
    public void setItem(final ChannelGroup item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.item is accepted; any other id returns false to tell the caller the variable was
        // not set here.
        if (BR.item == variableId) {
            setItem((ChannelGroup) variable);
            return true;
        }
        return false;
    }
}
