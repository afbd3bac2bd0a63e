package app.databinding;

/**
 * Two-way converter for values of type I, reading from a ValueReader and writing to a ValueWriter.
 */
public abstract class ValueConverter<I> {
    public abstract I readValue(ValueReader reader);

    public abstract void writeValue(ValueWriter writer, I value);
}
