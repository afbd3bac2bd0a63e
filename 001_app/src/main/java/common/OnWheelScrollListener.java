package common;

import com.bridafen.tvcore.ui.wheel.WheelView;

/**
 * Told the item a wheel settled on when it is chosen.
 */
public interface OnWheelScrollListener {
    /**
     * item is the index of the item the wheel settled on.
     */
    void onScrolled(WheelView wheel, int item);
}
