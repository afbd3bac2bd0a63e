package app.databinding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends InstanceCreator {
    public final Method method;
    public final Object receiver;

    public ReflectiveInvoker(Method method2, Object obj) {
        this.method = method2;
        this.receiver = obj;
    }

    @Override
    public <T> T construct(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        InstanceCreator.checkInstantiable(cls);
        return (T) this.method.invoke(this.receiver, cls);
    }
}
