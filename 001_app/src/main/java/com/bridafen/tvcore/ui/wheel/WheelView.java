/*
 * Lays out a vertical wheel picker made of two child views that onMeasure creates on first use.
 * measureFrame sits at the top and sets the header height. itemsLayout, a vertical LinearLayout,
 * holds the item rows below it. Adapter changes arrive through dataSetObserver into updateItems.
 * That method either clears the recycler's scrap and trash lists and every row, or hands the rows
 * back to WheelRecycler; it then redraws and tells the animation listener. D-pad center and Enter
 * mark the current item as clicked on key-down and report it to the scroll listeners on key-up.
 * The selected state of the current row follows whether the wheel has focus.
 */
package com.bridafen.tvcore.ui.wheel;

import app.databinding.ItemsRange;
import common.ItemView;
import common.OnWheelScrollListener;
import app.databinding.ViewProvider;
import app.databinding.WheelRecycler;
import common.WheelAdapter;
import common.WheelAnimationListener;
import common.WheelChangeListener;
import common.WheelScroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bridafen.tvcore.R;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends FrameLayout implements ViewProvider {
    public static final int[] GRADIENT_COLORS;
    public Drawable clickDrawable;
    public Drawable centerDrawableFocus; //焦点
    public Drawable centerDrawableNormal; //非焦点

    /**
     * Built by initScroller and reports back through scrollListener. setInterpolator replaces its
     * inner Scroller.
     */
    public WheelScroller scroller;
    /**
     * Pixel offset added up by onScroll and reset to 0 when updateItems clears all rows.
     */
    public int scrollOffset;
    public GradientDrawable bottomGradient;
    public GradientDrawable topGradient;
    public LinearLayout itemsLayout;
    public FrameLayout measureFrame;

    /**
     * Index of the current item. Its row in itemsLayout is at child index currentItem -
     * firstVisibleItem.
     */
    public int currentItem = 0;
    public int visibleItems = 4;
    /**
     * Cached header height; 0 means it has not been measured yet.
     */
    public int topHeight;
    /**
     * Cached row height; 0 means unknown, so getItemHeight works it out.
     */
    public int itemHeight = 0;
    public boolean cyclic = false;
    public int selectChild = 1;
    public View selectedView = null;

    public int firstVisibleItem;
    public boolean scrolling;

    public WheelAdapter adapter;
    public boolean interceptTouch = true;
    public WheelRecycler recycler = new WheelRecycler(this);
    public List<Object> items = new LinkedList<Object>();

    public List<WheelChangeListener> changeListeners = new LinkedList<WheelChangeListener>();
    public List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();
    public WheelAnimationListener animationListener;

    public DataSetObserver dataSetObserver;

    static {
        Color.argb(255, 19, 82, 152);
        GRADIENT_COLORS = new int[]{16777215, 16777215, 16777215};
    }

    public WheelView(Context context) {
        super(context);
        // onChanged only recycles the existing rows, while onInvalidated drops every row and
        // resets the scroll offset.
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                WheelView.this.updateItems(false);
            }

            @Override
            public void onInvalidated() {
                WheelView.this.updateItems(true);
            }
        };
        // -1 means no item is marked as clicked.
        this.clickedItem = -1;
        this.setWillNotDraw(false);
        this.initScroller();
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

    }

    @Override
    public ItemView createView() {
        return null;
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                WheelView.this.updateItems(false);
            }

            @Override
            public void onInvalidated() {
                WheelView.this.updateItems(true);
            }
        };
        this.clickedItem = -1;
        // Only the constructors that take an AttributeSet read the center and click drawables.
        this.readAttributes(context, attrs);
        this.setWillNotDraw(false);
        this.initScroller();
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                WheelView.this.updateItems(false);
            }

            @Override
            public void onInvalidated() {
                WheelView.this.updateItems(true);
            }
        };
        this.clickedItem = -1;
        this.readAttributes(context, attrs);
        this.setWillNotDraw(false);
        this.initScroller();
        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }

    }

    public static int itemAt(WheelView view, float y) {
        view.itemAtOffset(y);
        return 0;
    }

    /**
     * Must run before any scrolling or key handling, since those call scroller with no null check.
     */
    public final void initScroller() {
        this.scroller = new WheelScroller(this.getContext(), this.scrollListener);
    }

    /**
     * Each drawable is null when its attribute is not set.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
            if (array != null) {
                centerDrawableNormal = array.getDrawable(R.styleable.WheelView_centerDrawableNormal);
                centerDrawableFocus = array.getDrawable(R.styleable.WheelView_centerDrawableFocus);
                clickDrawable = array.getDrawable(R.styleable.WheelView_clickDrawable);
                array.recycle();
            }
        }
    }

    /**
     * Keeps the first non-zero height of measureFrame's first child. It returns 0, and measures
     * again on the next call, while measureFrame is missing or empty.
     */
    public int getTopHeight() {
        if (this.topHeight != 0) {
            return this.topHeight;
        } else {
            return this.measureFrame != null && this.measureFrame.getChildAt(0) != null ? (this.topHeight = this.measureFrame.getChildAt(0).getMeasuredHeight()) : 0;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        this.layoutChildren(r - l, b - t);
    }

    /**
     * The header fills the band from 0 to topHeight, and the rows fill the rest. Example: h=400
     * and topHeight=40 put itemsLayout from 40 to 400.
     */
    public final void layoutChildren(int w, int h) {
        this.itemsLayout.layout(0, this.getTopHeight() + 0, 0 + w, 0 + h);
        this.measureFrame.layout(0, 0, 0 + w, 0 + this.getTopHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both children are created on the first measure pass, which layoutChildren depends on.
        // Later passes recycle the rows instead.
        if (this.measureFrame == null && this.measureFrame == null) {
            this.measureFrame = new FrameLayout(this.getContext());
            this.addView(this.measureFrame);
        }

        if (this.itemsLayout != null) {
            this.recycler.recycleViews(this.itemsLayout, this.firstVisibleItem, new ItemsRange());
        } else if (this.itemsLayout == null) {
            this.itemsLayout = new LinearLayout(this.getContext());
            this.itemsLayout.setOrientation(LinearLayout.VERTICAL);
            this.addView(this.itemsLayout);
        }

        widthSize = this.measureWidth(widthSize, widthMode);
        int height;
        // Without an exact height, the height is worked out as visibleItems rows plus the header.
        // Integer.MIN_VALUE is the bit pattern of AT_MOST, which caps the result. Example: 4 rows
        // of 50 plus a 40 header gives 240, cut to 200 under AT_MOST 200.
        if (heightMode != MeasureSpec.EXACTLY) {
            if (this.itemsLayout != null && this.itemsLayout.getChildAt(0) != null) {
                this.itemHeight = this.itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            int desired = this.visibleItems * this.itemHeight - this.itemHeight * 0 / 50;

            desired = Math.max(desired, this.getSuggestedMinimumHeight());
            height = desired + this.getTopHeight();
            if (heightMode == Integer.MIN_VALUE) {
                height = Math.min(height, heightSize);
            }

            heightSize = height;
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Also creates the two gradients on first use.
     */
    public final int measureWidth(int size, int mode) {
        int width = 0;
        if (this.topGradient == null) {
            this.topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, GRADIENT_COLORS);
        }

        if (this.bottomGradient == null) {
            this.bottomGradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, GRADIENT_COLORS);
        }

        this.measureFrame.setLayoutParams(new LayoutParams(-2, -2));
        // Both children are first measured without limits so their natural widths can be compared.
        this.measureFrame.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        this.itemsLayout.setLayoutParams(new LayoutParams(-2, -2));
        this.itemsLayout.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The wider child sets the wanted width. Example: rows 180 and header 120 give 180, or 150
        // under AT_MOST 150.
        width += Math.max(this.itemsLayout.getMeasuredWidth(), this.measureFrame.getMeasuredWidth());
        if (mode != MeasureSpec.EXACTLY) {
            int desired = 0 + width;
            desired = Math.max(desired, this.getSuggestedMinimumWidth());
            if (mode == Integer.MIN_VALUE && size < desired) {
                desired = size;
            }

            width = desired;
        } else {
            width = size;
        }

        // Measures the rows again at exactly the final width so every row fills it.
        this.itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.isEnabled();
        return true;
    }

    /**
     * The current row is selected only while this view or itemsLayout holds focus. A different row
     * that was selected before is deselected first.
     */
    public final void updateSelection() {
        if (this.itemsLayout != null) {
            View child = this.itemsLayout.getChildAt(this.currentItem - this.firstVisibleItem);
            if (child != null) {
                if (this.selectedView != null && this.selectedView != child) {
                    this.selectedView.setSelected(false);
                    this.selectedView = child;
                }

                if (this.itemsLayout.findFocus() != null || this.findFocus() != null) {
                    if (!child.isSelected()) {
                        child.setSelected(true);
                        this.selectedView = child;
                    }
                } else if (child.isSelected()) {
                    child.setSelected(false);
                }
            }
        }

    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.updateSelection();
    }

    /**
     * true drops all scrap, trash and rows and zeroes scrollOffset; false recycles the rows from
     * firstVisibleItem. Both then redraw and notify the animation listener.
     */
    public void updateItems(boolean resetScrollSum) {
        if (resetScrollSum) {
            if (this.recycler.scrapViews != null) {
                this.recycler.scrapViews.clear();
            }
            if (this.recycler.trashViews != null) {
                this.recycler.trashViews.clear();
            }
            if (this.itemsLayout != null) {
                this.itemsLayout.removeAllViews();
            }

            this.scrollOffset = 0;
        } else if (this.itemsLayout != null) {
            this.recycler.recycleViews(this.itemsLayout, this.firstVisibleItem, new ItemsRange());
        }

        this.invalidate();
        if (this.animationListener != null) {
            this.animationListener.onWheelAnimationUpdate(this);
        }

    }

    /**
     * Force-finishes the running animation before swapping in a new Scroller with the given
     * interpolator, so a scroll in progress stops where it is.
     */
    public void setInterpolator(Interpolator interpolator) {
        WheelScroller scroller = this.scroller;
        scroller.scroller.forceFinished(true);
        scroller.scroller = new Scroller(scroller.context, interpolator);
    }

    public WheelScroller.Listener scrollListener = new WheelScroller.Listener() {
        public void onFinished() {
            WheelView.this.clickedItem = -1;
            // An offset of more than 1 pixel left at the end is passed to startScroll.
            if (Math.abs(WheelView.this.scrollOffset) > 1) {
                WheelView.this.scroller.startScroll(WheelView.this.scrollOffset, 0, 1);
            }

            WheelView.this.updateItems(false);
        }

        public void onScroll(int distance) {
            WheelView.this.clickedItem = -1;
            WheelView.this.scroller.stopScroll();
            WheelView.this.scrollOffset += distance;
            int itemHeight = WheelView.this.getItemHeight();
            int count = WheelView.this.scrollOffset / itemHeight;
            throw null;
        }
    };

    /**
     * Turns a y position into a row below the header. Example: topHeight=40, itemHeight=50 and
     * y=100 give offset 60 and row 1, which maps to currentItem; row 0 maps to the item before it.
     */
    public final int itemAtOffset(float y) {
        float offset = y - (float) this.getTopHeight();
        if (offset > 0.0F) {
            int row = (int) offset / this.getItemHeight();
            int item = -1;
            if (row == 0) {
                item = this.currentItem - 1;
                if (item < 0 && this.cyclic) {
                    throw null;
                }
            } else if (row == 1) {
                item = this.currentItem;
            } else if (row > 1) {
                throw null;
            }

            if (item >= 0) {
                throw null;
            }
        }

        return 0;
    }

    /**
     * Uses the cached height first, then the height of the first row, which it caches. Failing
     * both, it uses getHeight()/visibleItems without caching, for example 200/4=50, so
     * visibleItems must not be 0.
     */
    public int getItemHeight() {
        if (this.itemHeight != 0) {
            return this.itemHeight;
        } else {
            return this.itemsLayout != null && this.itemsLayout.getChildAt(0) != null ? (this.itemHeight = this.itemsLayout.getChildAt(0).getHeight()) : this.getHeight() / this.visibleItems;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up and down only stop the scroller and consume the key.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            this.scroller.stopScroll();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            this.scroller.stopScroll();
            return true;
        } else if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Marks the current item as clicked and refreshes the rows while the key is held.
            this.clickedItem = this.currentItem;
            this.updateItems(false);
            return true;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On release, the click mark is cleared and the current item is sent to the scroll
        // listeners.
        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return super.onKeyUp(keyCode, event);
        } else {
            this.clickedItem = -1;
            this.notifyScrolled(this.currentItem);
            return true;
        }
    }

    /**
     * Calls the listeners in the order they were added, then clears the click mark and recycles
     * the rows.
     */
    public void notifyScrolled(int newValue) {
        for (OnWheelScrollListener listener : this.scrollListeners) {
            listener.onScrolled(this, newValue);
        }

        this.clickedItem = -1;
        this.updateItems(false);
    }

    public void setCurrentItem(int index, boolean animate) {
    }

    public void setSelectChild(int selectChild) {
        this.selectChild = selectChild;
    }

    public void setCurrentItem(int index) {
        this.setCurrentItem(index, false);
    }

    public void setCenterDrawableFocus(Drawable centerDrawableFocus) {
        this.centerDrawableFocus = centerDrawableFocus;
    }

    public void setCenterDrawableNormal(Drawable centerDrawableNormal) {
        this.centerDrawableNormal = centerDrawableNormal;
    }

    /**
     * A new adapter discards every row built from the old one; the wheel follows the new one's
     * data changes.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        // Unregistering first keeps the old adapter's changes from reaching this wheel.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }
        this.updateItems(true);
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
    }

    public void setOnWheelAnimationUpdateView(WheelAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Recycles the rows right away after the mode changes.
        this.updateItems(false);
    }

    /**
     * Set from currentItem on Enter or center key-down. It is reset to -1 on key-up, on scroll
     * callbacks and after listeners are notified.
     */
    public int clickedItem;

    public void setClickItem(int index) {
        this.clickedItem = index;
    }
}
