package common;

/**
 * Listener kept in a WheelView's changeListeners.
 */
public interface WheelChangeListener {
}
