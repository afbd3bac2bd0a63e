package app.databinding;

/**
 * An empty marker interface.
 */
public interface MarkerType {
}
