/*
 * Picks one strategy for opening reflective access once at class load, AccessibleObjectEnabler
 * before Java 9 and ModernAccessibility from 9 on, and shares it as IMPL.
 */
package app.databinding;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleObjectHandler {
    public static final AccessibleObjectHandler IMPL = JavaVersion.getMajorJavaVersion() < 9 ? new AccessibleObjectEnabler() : new ModernAccessibility();

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
