/*
 * Holds the shared default interpolator, taken from Interpolators.DEFAULT.
 */
package app.databinding;

import android.view.animation.Interpolator;

public final class Constants {

    public static final Interpolator DEFAULT_INTERPOLATOR = Interpolators.DEFAULT;
}
