/*
 * Turns off Java access checks on whatever reflected member is passed to makeAccessible.
 */
package app.databinding;

import java.lang.reflect.AccessibleObject;

public final class AccessibleObjectEnabler extends AccessibleObjectHandler {

    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }

}
