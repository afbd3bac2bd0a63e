/*
 * Data binding for a layout whose only bound view is the root FrameLayout, with no variables or
 * observed fields, so setVariable and onFieldChange always return false. dirtyFlags is 1 while a
 * rebind is pending and 0 after executeBindings, and every access to it holds this object's lock.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

public class FrameLayoutBinding extends AbstractLayoutBinding{

    /**
     * Starts with all bits set until the constructor narrows it to 1.
     */
    public long dirtyFlags = -1L;

    public final FrameLayout root;

    public FrameLayoutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Maps exactly one view, and index 0 is the root.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, view, 1, null, null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        // Storing the binding under the dataBinding tag lets DataBindingUtil.getBinding return it
        // later, for example in BindingViewHolder.
        view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        // Marks the binding dirty before requesting a rebind so that executeBindings has pending
        // work to clear.
        this.requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
