package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;

/**
 * Binding for a layout whose only view is a root FrameLayout.
 */
public class FrameLayoutBinding extends AbstractLayoutBinding{

    /**
     * All bits set until the constructor marks the single flag; zero means nothing waits to bind.
     */
    public long dirtyFlags = -1L;

    public final FrameLayout root;

    public FrameLayoutBinding(BindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = ViewDataBinding.k(bindingComponent, view, 1, null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag((Object)null);
        view.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Marks the one binding as pending before the initial rebind request.
            this.dirtyFlags = 1L;
        }

        this.p();
    }

    @Override
    public void e() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean h() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean m(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes never trigger a rebind.
        return false;
    }
}
