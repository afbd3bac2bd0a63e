package app.databinding;

import android.view.View;

public class InsetsListener implements OnApplyInsetsListener {
    public final HostCallback insetsHost;

    public InsetsListener(HostCallback hostVar) {
        this.insetsHost = hostVar;
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        int top = insets.getTop();
        int computeTop = this.insetsHost.computeTop(insets, null);
        if (top != computeTop) {
            insets = insets.replaceInsets(insets.getLeft(), computeTop, insets.getRight(), insets.getBottom());
        }
        return ViewInsetsHelper.applyWindowInsets(view, insets);
    }
}
