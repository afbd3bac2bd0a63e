/*
 * Lifecycle owner that also exposes a dispatcher for back-press callbacks.
 */
package app.databinding;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;

public interface BackPressedOwner extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();

}
