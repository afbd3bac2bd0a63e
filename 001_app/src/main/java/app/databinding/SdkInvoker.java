package app.databinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the player SDK's static methods by name, picking the public method of that name that takes
 * as many arguments as given.
 */
public class SdkInvoker {
    public final Class<?> target;

    public SdkInvoker(Class<?> target) {
        this.target = target;
    }

    public Object invoke(String name, Object... args) {
        for (Method method : target.getMethods()) {
            // Only the name and the argument count are matched, not the types. With two overloads
            // of equal arity, the first one getMethods lists wins, and that order is not fixed.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                try {
                    // The null receiver means only static methods can be called this way.
                    return method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    // An unchecked exception from the SDK is rethrown as it is; a checked one is
                    // wrapped.
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no sdk method " + name + " with " + args.length + " arguments");
    }
}
