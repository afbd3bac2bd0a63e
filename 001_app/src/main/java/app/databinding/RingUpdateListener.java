/*
 * Runs on each animation frame and feeds the same fraction to the drawable's color step and then
 * its arc step, so both agree within one frame.
 */
package app.databinding;

import android.animation.ValueAnimator;

/**
 * Each frame of CircularProgressDrawable's animator: ring color, arc and rotation, then a redraw.
 */
public final class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.RingState ring;

    public RingUpdateListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator; any other value type throws
        // ClassCastException.
        float interpolatedTime = (float) animation.getAnimatedValue();
        drawable.updateRingColor(interpolatedTime, ring);
        drawable.applyAnimation(interpolatedTime, ring, false);
        drawable.invalidateSelf();
    }
}
