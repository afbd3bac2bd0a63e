/*
 * Looks up Throwable.addSuppressed(Throwable) once by reflection and keeps the Method, or null
 * when the runtime does not provide it.
 */
package app.databinding;

import kotlin.jvm.internal.Intrinsics;
import java.lang.reflect.Method;

public class SuppressedCompat {

    /**
     * The lookup runs in this holder's static initializer, which executes on first use of the
     * field, not when SuppressedCompat loads.
     */
    public static final class SuppressedMethodHolder {
        // Throwable.addSuppressed(Throwable)，找不到时为null；
        public static final Method addSuppressedMethod;

        static {
            // getMethods lists public methods, inherited ones included. The loop keeps the first
            // method named addSuppressed that takes exactly one Throwable parameter.
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkExpressionValueIsNotNull(methods, "throwableClass.methods");
            Method found = null;
            int i = 0;
            int length = methods.length;
            while (i < length) {
                Method it = methods[i];
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                    Class[] parameterTypes = it.getParameterTypes();
                    Intrinsics.checkExpressionValueIsNotNull(parameterTypes, "it.parameterTypes");
                    // A method with any other parameter count compares null with Throwable.class,
                    // so it is skipped.
                    if (Intrinsics.areEqual(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
                        found = it;
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = found;
        }

    }
}
