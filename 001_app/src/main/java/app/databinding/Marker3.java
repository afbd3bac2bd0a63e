package app.databinding;

/**
 * Marker interface without members.
 */
public interface Marker3 {
}
