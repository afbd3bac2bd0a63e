/*
 * Concrete subclass of DefaultBase that adds no members of its own.
 */
package app.databinding;

public class DefaultHolder extends DefaultBase {
}
