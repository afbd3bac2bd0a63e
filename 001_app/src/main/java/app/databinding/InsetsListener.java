/*
 * Window-insets listener that lets a HostCallback recompute the top system inset before the view
 * applies the insets itself. The left, right and bottom insets always pass through unchanged.
 */
package app.databinding;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class InsetsListener implements OnApplyWindowInsetsListener {
    public final HostCallback insetsHost;

    public InsetsListener(HostCallback hostVar) {
        this.insetsHost = hostVar;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int top = insets.getSystemWindowInsetTop();
        int computeTop = this.insetsHost.computeTop(insets, null);
        // A new insets object is built only when the host's top differs, so unchanged insets are
        // passed on as they came.
        if (top != computeTop) {
            insets = insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), computeTop, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return ViewCompat.onApplyWindowInsets(view, insets);
    }
}
