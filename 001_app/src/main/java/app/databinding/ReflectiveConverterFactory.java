package app.databinding;

/**
 * Makes the field-by-field converters of plain classes.
 */
public final class ReflectiveConverterFactory {

    /**
     * A field-by-field converter; RuntimeTypeAdapter prefers any other kind.
     */
    public abstract static class Adapter<T> extends ValueConverter<T> {
    }
}
