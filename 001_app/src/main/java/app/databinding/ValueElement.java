package app.databinding;

/**
 * A JSON value: PrimitiveValue is the boolean, number and string kind.
 */
public abstract class ValueElement {
}
