/*
 * Holds one shared instance in INSTANCE and has no state.
 */
package app.databinding;

public final class EmptyHolder {
  public static final EmptyHolder INSTANCE = new EmptyHolder();
}
