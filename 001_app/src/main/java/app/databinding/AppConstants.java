/*
 * Singleton value whose toString reports the Kotlin Unit type name.
 */
package app.databinding;

public final class AppConstants {

    public static final AppConstants INSTANCE = new AppConstants();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
