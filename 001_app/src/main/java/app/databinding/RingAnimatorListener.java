package app.databinding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * At each repeat the ring keeps where the last cycle ended and takes the next color; the end of
 * the finishing pass restarts a normal full-length cycle without the arrow.
 */
public final class RingAnimatorListener extends AnimatorListenerAdapter {
    public final CircularProgressDrawable drawable;
    public final CircularProgressDrawable.RingState ring;

    public RingAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        drawable.baseRotation = 0;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // The ring is snapped to the end of the cycle first, so the start values taken below match
        // what was drawn.
        drawable.applyAnimation(1f, ring, true);
        ring.startTrimStart = ring.trimStart;
        ring.startTrimEnd = ring.trimEnd;
        ring.startRotation = ring.rotation;
        ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
        if (drawable.running) {
            drawable.running = false;
            // Cancelled before the duration changes, then started again from zero.
            animator.cancel();
            // one full cycle, as in CircularProgressDrawable.start
            animator.setDuration(1332);
            animator.start();
            ring.setShowArrow(false);
        } else {
            // Counts completed cycles; onAnimationStart sets it back to 0.
            drawable.baseRotation = drawable.baseRotation + 1;
        }
    }
}
