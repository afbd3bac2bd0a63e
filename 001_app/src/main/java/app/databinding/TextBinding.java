/*
 * Data-binding base for a layout that exposes one TextView; the constructor passes the component,
 * root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {

    public final TextView textView;

    public TextBinding(Object component, View root, int field, TextView textView) {
        super(component, root, field);
        this.textView = textView;
    }
}
