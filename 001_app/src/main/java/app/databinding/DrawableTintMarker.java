package app.databinding;

/**
 * Marks drawables loaded again through DrawableLoader so they can be tinted.
 */
public interface DrawableTintMarker {
}
