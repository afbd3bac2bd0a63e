package app.databinding;

import android.graphics.Rect;

import androidx.core.view.WindowInsetsCompat;

/**
 * The window that InsetsListener works for: the top inset it keeps for the given insets.
 */
public interface HostCallback {
    /**
     * Called with each new set of insets; the value it returns is the top inset that
     * InsetsListener keeps.
     */
    int computeTop(WindowInsetsCompat insets, Rect rect);
}
