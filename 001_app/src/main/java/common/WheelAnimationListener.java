package common;

import com.bridafen.tvcore.ui.wheel.WheelView;

/**
 * Told each time a wheel redraws its items.
 */
public interface WheelAnimationListener {
    /**
     * Called on every redraw, so work done here costs each frame.
     */
    void onWheelAnimationUpdate(WheelView wheel);
}
