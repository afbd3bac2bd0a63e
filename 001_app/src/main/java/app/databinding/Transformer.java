/*
 * Single-method contract that maps one View2 to another.
 */
package app.databinding;

public interface Transformer {

    View2 apply(View2 view);
}
