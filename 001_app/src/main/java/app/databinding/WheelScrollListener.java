package app.databinding;

import com.bridafen.tvcore.ui.wheel.WheelView;

/**
 * Wheel scrolled listener interface
 */
public interface WheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started
     *
     * @param wheel
     *            the wheel view which started scrolling
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling finished
     *
     * @param wheel
     *            the wheel view which finished scrolling
     */
    void onScrollingFinished(WheelView wheel);
}
