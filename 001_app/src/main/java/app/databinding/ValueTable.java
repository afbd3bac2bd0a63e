/*
 * Publishes a fixed array of ten integer codes for shared lookup.
 */
package app.databinding;

public final class ValueTable extends ConstantsBase {
    public static final int[] codes = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
}
