package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a list row with one variable: a new value rebinds the whole row.
 */
public abstract class ItemRowBinding<T> extends ViewDataBinding {

    private final int variableId;
    protected T mItem;
    /**
     * Bit 0x1 marks a new item, bit 0x2 the initial bind.
     */
    public long dirtyFlags = -1L;

    protected ItemRowBinding(DataBindingComponent component, View root, int variableId, Object[] bindings) {
        super(component, root, 0);
        this.variableId = variableId;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    public void setItem(T item) {
        // Set before the flag, so the rebind that the flag triggers reads the new item.
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    public T getItem() {
        return mItem;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; bind still runs, because 0x2 alone is
            // enough.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (this.variableId == variableId) {
            setItem((T) variable);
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
            // Cleared under the lock before bind runs, so a setItem during bind marks the row
            // dirty again.
            dirtyFlags = 0L;
        }
        // Either bit rebinds the whole row; there is no finer check per view.
        if ((flags & 0x3L) != 0L) {
            bind(mItem);
        }
    }

    /**
     * Shows the item in the row's views; a null item clears them.
     */
    protected abstract void bind(T item);
}
