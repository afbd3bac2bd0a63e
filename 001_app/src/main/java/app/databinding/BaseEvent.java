package app.databinding;

/**
 * Base of the analytics event listeners.
 */
public interface BaseEvent {
}
