/*
 * Creates instances by calling a stored method on its receiver with the requested Class, once
 * InstanceCreator.checkInstantiable has checked that class.
 */
package app.databinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends InstanceCreator {
    public final Method method;
    public final Object receiver;

    public ReflectiveInvoker(Method method, Object receiver) {
        this.method = method;
        this.receiver = receiver;
    }

    @Override
    public <T> T construct(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        InstanceCreator.checkInstantiable(cls);
        // The cast is unchecked, so a method returning another type fails only where the result is
        // used; exceptions thrown inside it arrive wrapped in InvocationTargetException.
        return (T) this.method.invoke(this.receiver, cls);
    }
}
