/*
 * Draws an animated circular progress arc, optionally with a triangular arrowhead at its leading
 * end, and implements Animatable so callers can start and stop it. The geometry, paints and
 * animation progress live in one RingState, and the animator's listeners are given both the
 * drawable and that state. applyAnimation turns a fraction from 0 to 1 into trim and rotation
 * values, and draw reads them back to paint the arc. start snapshots the current trim and
 * rotation, then runs either a short collapse or a full run from zero; stop cancels the animator
 * and clears every value. The arrow has zero size until setSizeType or setStrokeDimensions is
 * called.
 */
package app.databinding;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.util.Objects;

public class CircularProgressDrawable extends Drawable implements Animatable {
    public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final Interpolator MATERIAL_INTERPOLATOR = new FastOutSlowInInterpolator();
    /**
     * Up to this fraction of a cycle the ring keeps its current colour; past it the colour fades
     * towards the next entry in colors.
     */
    static final float COLOR_CHANGE_OFFSET = 0.75f;
    static final float STROKE_WIDTH = 2.5f;
    private static final float STROKE_WIDTH_LARGE = 3.0f;
    /**
     * Full cycle length in milliseconds; start uses half of it, 666 by integer division, for the
     * collapse run.
     */
    private static final int ANIMATION_DURATION = 1332;

    public Resources resources;
    public final RingState ringState;
    /**
     * Degrees the whole canvas is turned about the bounds' centre in draw, separate from the
     * ring's own rotation, which is measured in turns.
     */
    public float rotation;
    /**
     * Set by start when the arc has length, and selects the collapse branch of applyAnimation.
     */
    public boolean running;
    public Animator animator;
    /**
     * Added to the animation fraction before it is scaled to degrees in the non-running branch of
     * applyAnimation.
     */
    public float baseRotation;
    /**
     * A single opaque black entry, so with this default list the colour blend has no other colour
     * to move to.
     */
    public static final int[] defaultColors = new int[]{
            0xFF000000,
    };

    public CircularProgressDrawable(Context context) {
        resources = Objects.requireNonNull(context).getResources();
        ringState = new RingState();
        final RingState ring = ringState;
        // colors must be assigned before setColorIndex, which reads the array at once.
        ring.colors = defaultColors;
        ring.setColorIndex(0);
        ring.strokeWidth = STROKE_WIDTH;
        ring.paint.setStrokeWidth(STROKE_WIDTH);
        invalidateSelf();
        // Runs from 0 to 1 forever with linear timing; start sets the duration before each run.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new RingUpdateListener(this, ring));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(LINEAR_INTERPOLATOR);
        animator.addListener(new RingAnimatorListener(this, ring));
        this.animator = animator;
    }

    /**
     * In the running branch the current arc collapses: trimStart moves from its snapshot towards
     * trimEnd minus 0.01 while trimEnd holds, and rotation moves up to the next step. Otherwise
     * the grow-then-shrink cycle plays, and state is left alone at fraction 1 unless alwaysRotate
     * is set.
     */
    public void applyAnimation(float animFraction, RingState ring, boolean alwaysRotate) {
        if (running) {
            updateRingColor(animFraction, ring);
            // Whole number one above floor(startRotation / 0.8); for startRotation 0.5,
            // floor(0.625) + 1 gives 1, so rotation goes from 0.5 to 1 over the run.
            float targetRot = (float) (Math.floor(ring.startRotation / 0.8f) + 1);
            float trimStart = ring.startTrimStart;
            // Stopping 0.01 short leaves a sliver of arc instead of a zero sweep.
            float trimEnd = (ring.startTrimEnd - 0.01f);
            ring.trimStart = trimStart + (trimEnd - trimStart) * animFraction;
            ring.trimEnd = ring.startTrimEnd;
            float rot = (targetRot - ring.startRotation);
            ring.rotation = ring.startRotation + rot * animFraction;
            return;
        }
        if (animFraction == 1f && !alwaysRotate) {
            return;
        }
        float startRotation = ring.startRotation;
        float trimStart;
        float trimEnd;
        // First half: the head grows ahead of the fixed tail along the eased curve, from
        // startTrimStart + 0.01 at fraction 0 towards startTrimStart + 0.8 near 0.5.
        if (animFraction < 0.5f) {
            trimStart = ring.startTrimStart;
            trimEnd = trimStart + (MATERIAL_INTERPOLATOR.getInterpolation(animFraction / 0.5f) * 0.79f + 0.01f);
        } else {
            // Second half: the head holds at startTrimStart + 0.79 and the tail catches up; at
            // fraction 1 the gap is back to 0.01, so trimStart is startTrimStart + 0.78.
            trimEnd = ring.startTrimStart + 0.79f;
            trimStart = trimEnd - (((1.0f - MATERIAL_INTERPOLATOR.getInterpolation((animFraction - 0.5f) / 0.5f))
                    * 0.79f + 0.01f));
        }
        // Over a full cycle the ring rotation advances about 0.21 of a turn beyond its snapshot.
        float rotation = startRotation + (0.20999998f * animFraction);
        // The canvas turns 216 degrees per unit of fraction plus baseRotation; fraction 0.5 with
        // baseRotation 0 gives 108 degrees.
        this.rotation = (animFraction + baseRotation) * 216.0f;
        ring.trimStart = trimStart;
        ring.trimEnd = trimEnd;
        ring.rotation = rotation;
    }

    /**
     * Converts dp sizes to pixels with the display density and resets the colour to the first
     * entry. At density 2 a 3 dp stroke becomes 6 px and a 12 dp arrow width becomes 24 px; arrow
     * sizes are truncated to int. No redraw is requested here.
     */
    public final void setStrokeDimensions(float centerRadius, float strokeWidth, float arrowWidth,
                                          float arrowHeight) {
        final RingState ring = ringState;
        final float screenDensity = resources.getDisplayMetrics().density;
        ring.strokeWidth = strokeWidth * screenDensity;
        ring.paint.setStrokeWidth(strokeWidth * screenDensity);
        ring.centerRadius = centerRadius * screenDensity;
        ring.setColorIndex(0);
        ring.arrowWidth = (int) (arrowWidth * screenDensity);
        ring.arrowHeight = (int) (arrowHeight * screenDensity);
    }

    /**
     * Sets ring.currentColor from the cycle fraction: at or below 0.75 it is the colour at
     * colorIndex; above it each channel moves linearly to the next colour, wrapping to index 0
     * after the last.
     */
    public void updateRingColor(float interpolatedTime, RingState ring) {
        if (interpolatedTime > COLOR_CHANGE_OFFSET) {
            // Rescales 0.75..1 to 0..1, so 0.875 gives 0.5, a half-way blend.
            float fraction = (interpolatedTime - COLOR_CHANGE_OFFSET) / (1f - COLOR_CHANGE_OFFSET);
            int currentColor = ring.colors[ring.colorIndex];
            int nextColor = ring.colors[(ring.colorIndex + 1)
                    % ring.colors.length];
            // Shifts and masks keep each channel in 0..255; the int cast truncates each blended
            // step toward zero.
            int startA = (currentColor >> 24) & 0xff;
            int startR = (currentColor >> 16) & 0xff;
            int startG = (currentColor >> 8) & 0xff;
            int startB = currentColor & 0xff;
            // Blend each ARGB channel towards the next color
            int color = ((startA + (int) ((((nextColor >> 24) & 0xff) - startA) * fraction)) << 24)
                    | ((startR + (int) ((((nextColor >> 16) & 0xff) - startR) * fraction)) << 16)
                    | ((startG + (int) ((((nextColor >> 8) & 0xff) - startG) * fraction)) << 8)
                    | (startB + (int) (fraction * ((nextColor & 0xff) - startB)));

            ring.currentColor = color;
        } else {
            ring.currentColor = ring.colors[ring.colorIndex];
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the transparent background circle, then the arc, then the arrow, all inside a
        // canvas turned by rotation; this save is matched by the final restore.
        final Rect bounds = getBounds();
        canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        final RingState ring = ringState;
        final RectF arcBounds = ring.arcBounds;
        // Radius of the stroke's centre line, so the stroke spans centerRadius to centerRadius +
        // strokeWidth.
        float arcRadius = ring.centerRadius + ring.strokeWidth / 2.0f;
        // A centerRadius of zero or less fits the ring to the bounds, leaving room for half the
        // arrow or half the stroke, whichever is larger; 100x80 bounds, arrow width 10 at scale 1
        // and stroke 3 give 40 - 5 = 35.
        if (ring.centerRadius <= 0) {
            arcRadius = Math.min(bounds.width(), bounds.height()) / 2.0f
                    - Math.max(
                    (ring.arrowWidth * ring.arrowScale) / 2f,
                    ring.strokeWidth / 2f
            );
        }
        arcBounds.set(
                bounds.centerX() - arcRadius,
                bounds.centerY() - arcRadius,
                bounds.centerX() + arcRadius,
                bounds.centerY() + arcRadius
        );
        // Trims and rotation are fractions of a turn: rotation 0.1 with trimStart 0.2 starts at
        // 108 degrees, and trimEnd 0.5 sweeps another 108.
        final float startAngle = (ring.rotation + ring.trimStart) * 360;
        final float sweepAngle = (ring.rotation + ring.trimEnd) * 360 - startAngle;
        ring.paint.setColor(ring.currentColor);
        ring.paint.setAlpha(ring.alpha);
        // The background circle sits half a stroke inside the centre line; the bounds are then
        // restored so the arc uses the full radius.
        final float inset = ring.strokeWidth / 2f;
        arcBounds.inset(inset, inset);
        // Draw background
        canvas.drawCircle(
                arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2f, ring.circlePaint
        );
        // Revert settings for foreground
        arcBounds.inset(-inset, -inset);
        // Draw progress arc
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, ring.paint);
        // Draw triangle
        if (ring.showArrow) {
            // The path is created once and reset on later draws.
            if (ring.arrowPath == null) {
                ring.arrowPath = new Path();
                ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                ring.arrowPath.reset();
            }

            // The triangle's top edge is centred on the arc's rightmost point (angle 0) and
            // dropped by half the stroke, before the canvas is turned to the arc's end angle.
            final float inner = Math.min(arcBounds.width(), arcBounds.height()) / 2f;
            final float x = (float) (inner + arcBounds.centerX());
            final float y = (float) (arcBounds.centerY())
                    + ring.strokeWidth / 2f;
            final float arrowWidth = ring.arrowWidth * ring.arrowScale;
            ring.arrowPath.moveTo(0, 0);
            ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0);
            ring.arrowPath.lineTo(
                    (ring.arrowWidth * ring.arrowScale) / 2f,
                    ring.arrowHeight * ring.arrowScale
            );
            ring.arrowPath.offset(x - arrowWidth / 2f, y);
            ring.arrowPath.close();

            ring.arrowPaint.setColor(ring.currentColor);
            ring.arrowPaint.setAlpha(ring.alpha);
            canvas.save();
            // Turning by start plus sweep moves the arrow from angle 0 to the arc's leading end;
            // the inner save and restore keep this turn out of later drawing.
            canvas.rotate(startAngle + sweepAngle, arcBounds.centerX(), arcBounds.centerY());
            canvas.drawPath(ring.arrowPath, ring.arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored on the ring and applied to the arc and arrow paints at the next draw.
        ringState.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return ringState.alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the arc paint gets the filter; the arrow and background paints keep theirs.
        ringState.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Reports the animator's state, not the running flag.
        return animator.isRunning();
    }

    @Override
    public void start() {
        // Cancelling first lets start be called mid-run; the snapshots then capture wherever the
        // arc currently is.
        animator.cancel();
        ringState.startTrimStart = ringState.trimStart;
        ringState.startTrimEnd = ringState.trimEnd;
        ringState.startRotation = ringState.rotation;
        // A visible arc is first collapsed in a half-length run; an empty one restarts from colour
        // 0 with all trim and rotation values at zero, for a full-length run.
        if (ringState.trimEnd != ringState.trimStart) {
            running = true;
            animator.setDuration((ANIMATION_DURATION / 2));
            animator.start();
        } else {
            ringState.setColorIndex(0);
            ringState.startTrimStart = 0;
            ringState.startTrimEnd = 0;
            ringState.startRotation = 0;
            ringState.trimStart = 0;
            ringState.trimEnd = 0;
            ringState.rotation = 0;
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }

    @Override
    public void stop() {
        // Clears the canvas rotation, hides the arrow and zeroes every trim and rotation value,
        // snapshots included, then asks for a redraw.
        animator.cancel();
        rotation = 0;
        ringState.setShowArrow(false);
        ringState.setColorIndex(0);
        ringState.startTrimStart = 0;
        ringState.startTrimEnd = 0;
        ringState.startRotation = 0;
        ringState.trimStart = 0;
        ringState.trimEnd = 0;
        ringState.rotation = 0;
        invalidateSelf();
    }

    /**
     * Size 0 selects the larger set (11 dp radius, 3 dp stroke, 12 x 6 dp arrow); any other value
     * selects the smaller set.
     */
    public void setSizeType(int size) {
        if (size == 0) {
            setStrokeDimensions(
                    11.0f,
                    STROKE_WIDTH_LARGE,
                    12.0f,
                    6.0f
            );
        } else {
            setStrokeDimensions(
                    7.5f,
                    STROKE_WIDTH,
                    10.0f,
                    5.0f
            );
        }

        invalidateSelf();
    }

    /**
     * Mutable drawing state shared by the drawable and its animator listeners; the start fields
     * hold the snapshots that start takes.
     */
    public static class RingState {
        public final RectF arcBounds = new RectF();
        public final Paint paint = new Paint();
        public final Paint arrowPaint = new Paint();
        public final Paint circlePaint = new Paint();
        public float startTrimStart;
        public float startTrimEnd;
        public float startRotation;
        public float trimStart = 0.0f;
        public float trimEnd = 0.0f;
        public float rotation = 0.0f;
        /**
         * The constructor replaces this default with STROKE_WIDTH before any draw.
         */
        public float strokeWidth = 5.0f;
        /**
         * Zero makes draw derive the radius from the bounds.
         */
        public float centerRadius;
        public float arrowScale = 1f;
        public int[] colors;
        public int colorIndex;
        public int arrowWidth;
        public int arrowHeight;
        public int alpha = 255;
        public Path arrowPath;
        public boolean showArrow;
        public int currentColor;

        public RingState() {
            // The arc is stroked with square caps, the arrow is filled, and the background circle
            // paint is fully transparent.
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);
            circlePaint.setColor(Color.TRANSPARENT);
        }

        /**
         * colors must already be set and index must be in range, or the array access throws.
         */
        public void setColorIndex(int index) {
            colorIndex = index;
            currentColor = colors[colorIndex];
        }

        /**
         * Only records the flag; it does not request a redraw.
         */
        public void setShowArrow(boolean show) {
            if (showArrow != show) {
                showArrow = show;
            }
        }
    }
}
