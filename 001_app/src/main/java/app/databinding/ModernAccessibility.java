package app.databinding;

import java.lang.reflect.AccessibleObject;

/**
 * The accessor AccessibleObjectHandler picks from Java 9 on.
 */
public final class ModernAccessibility extends AccessibleObjectHandler {

    @Override
    public void makeAccessible(AccessibleObject accessibleObject) {
        // From Java 9 on, this throws when the member's module does not open its package.
        accessibleObject.setAccessible(true);
    }
}
