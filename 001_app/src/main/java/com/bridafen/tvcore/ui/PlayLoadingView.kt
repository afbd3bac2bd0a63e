/*
 * Draws a strip of the given drawable, slideWidth pixels wide, that sweeps left to right across
 * the view without end, as a loading effect. onSizeChanged computes the sweep range and marks the
 * view ready. startSlide only starts the animator when the view is ready, not already running and
 * visible, so it is retried on attach, resize and visibility change. Detaching or hiding cancels
 * it, and each animation frame moves currentOffset and redraws.
 */
package com.bridafen.tvcore.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import app.databinding.ScreenScaler
import com.bridafen.tvcore.R

class PlayLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Starts at 40, is replaced by the styled attribute, then is scaled through ScreenScaler.
     */
    private var slideWidth = 40
    private val bounds = Rect()

    private var background: Drawable? = null

    private var startOffset = 0
    private var endOffset = 0
    /**
     * Left edge of the strip, running from startOffset to endOffset; with width 300 and slideWidth
     * 40 it goes from -40, fully off the left, to 300, fully off the right.
     */
    private var currentOffset = 0

    private var animator: ValueAnimator? = null

    private var running = false
    private var ready = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PlayLoadingView)
        slideWidth = ta.getDimensionPixelSize(R.styleable.PlayLoadingView_slideWidth, 40)
        background = ta.getDrawable(R.styleable.PlayLoadingView_slideBackground)
        slideWidth = ScreenScaler.getInstance().scale(slideWidth)
        ta.recycle()
    }

    fun startSlide() {
        if (!running && ready && visibility == VISIBLE) {
            // The animator is built once and reused, so later sizes reach it through setIntValues
            // in onSizeChanged.
            if (animator == null) {
                animator = ValueAnimator.ofInt(startOffset, endOffset)
                animator?.apply {
                    duration = 1500
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    addUpdateListener {
                        currentOffset = it.animatedValue as Int
                        invalidate()
                    }
                }
            }
            animator?.start()
            running = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startSlide()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (running) {
            animator?.cancel()
            running = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startOffset = -slideWidth
        endOffset = width
        currentOffset = startOffset
        // Keeps an existing animator's range in step with the new width.
        animator?.setIntValues(startOffset, endOffset)
        bounds.set(currentOffset, 0, currentOffset + slideWidth, height)
        ready = true
        startSlide()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val drawable = background
        if (drawable != null) {
            // Only left and right move per frame; top and bottom keep the height set in
            // onSizeChanged.
            bounds.left = currentOffset
            bounds.right = bounds.left + slideWidth
            drawable.bounds = bounds
            drawable.draw(canvas)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            startSlide()
        } else {
            if (running) {
                animator?.cancel()
                running = false
            }
        }
    }
}
