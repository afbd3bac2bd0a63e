/*
 * A ClassCastException subtype that carries only the given message string.
 */
package app.databinding;

public class CastFailureException extends ClassCastException {
	public CastFailureException(String str) {
		super(str);
	}
}
