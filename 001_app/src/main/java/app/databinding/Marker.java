/*
 * Marker interface with no members.
 */
package app.databinding;

public interface Marker
{
}
