/*
 * Empty marker interface with no members.
 */
package app.databinding;

public interface Marker2 {
}
