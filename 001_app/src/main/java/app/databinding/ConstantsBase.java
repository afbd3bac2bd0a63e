package app.databinding;

/**
 * Base of the constant tables.
 */
public abstract class ConstantsBase {
}
