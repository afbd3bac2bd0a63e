/*
 * Declares construct for building an instance of a given class, plus a static check that rejects
 * interfaces and abstract classes with an UnsupportedOperationException naming the type.
 */
package app.databinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

public abstract class InstanceCreator {
    public abstract <T> T construct(Class<T> rawType) throws IllegalAccessException, InvocationTargetException;

    public static void checkInstantiable(Class<?> rawType) {
        int modifiers = rawType.getModifiers();
        // The interface test comes first because interfaces also carry the abstract modifier and
        // would otherwise get the abstract-class message.
        if (Modifier.isInterface(modifiers)) {
            throw new UnsupportedOperationException(StringFormatter.builder("Interface can't be instantiated! Interface name: ")
                    .append(rawType.getName()).toString());
        }
        if (Modifier.isAbstract(modifiers)) {
            throw new UnsupportedOperationException(StringFormatter.builder("Abstract class can't be instantiated! Class name: ")
                    .append(rawType.getName()).toString());
        }
    }
}
