/*
 * One shared easing curve for animations, slow at both ends.
 */
package app.databinding;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public final class Interpolators {
    /**
     * Android's default animation easing.
     */
    public static final Interpolator DEFAULT = new AccelerateDecelerateInterpolator();
}
