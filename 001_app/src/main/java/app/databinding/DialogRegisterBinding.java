package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.bridafen.iptv.R;

/**
 * Binding of dialog_register: the register key as QR code and as text.
 */
public class DialogRegisterBinding extends StaticLayoutBinding {

    /**
     * Maps each view id to its slot in the bindings array that mapBindings fills.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivRegisterQr, 1);
        sViewsWithIds.put(R.id.tvRegisterCode, 2);
    }

    public final ImageView ivRegisterQr;
    public final TextView tvRegisterCode;

    public DialogRegisterBinding(DataBindingComponent component, View root) {
        // Three slots: the root at 0, then the QR image at 1 and the code text at 2.
        this(component, root, mapBindings(component, root, 3, null, sViewsWithIds));
    }

    private DialogRegisterBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root);
        this.ivRegisterQr = (ImageView) bindings[1];
        this.tvRegisterCode = (TextView) bindings[2];
        // The tag that named the layout has been read; the views keep no other tags.
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be looked up again from the view.
        setRootTag(root);
        invalidateAll();
    }
}
