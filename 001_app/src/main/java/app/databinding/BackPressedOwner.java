package app.databinding;

import androidx.activity.OnBackPressedDispatcher;

/**
 * A lifecycle provider that also exposes its OnBackPressedDispatcher.
 */
public interface BackPressedOwner extends LifecycleProvider {
    OnBackPressedDispatcher getOnBackPressedDispatcher();

}
