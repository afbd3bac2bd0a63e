/*
 * Empty class with no fields or methods.
 */
package app.databinding;

public class EmptyHolder2 {
}
