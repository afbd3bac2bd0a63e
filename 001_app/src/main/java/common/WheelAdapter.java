package common;

/**
 * The item source of a WheelView.
 */
public interface WheelAdapter extends ItemView {
}
