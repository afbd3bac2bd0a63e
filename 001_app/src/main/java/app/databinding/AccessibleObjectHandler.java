package app.databinding;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleObjectHandler {
    public static final AccessibleObjectHandler IMPL = Build.majorVersion < 9 ? new AccessibleObjectEnabler() : new ModernAccessibility();

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
