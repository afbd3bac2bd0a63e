/*
 * Function of a Throwable whose handling subclasses supply through handle.
 */
package app.databinding;

import kotlin.jvm.functions.Function1;

/**
 * 异常处理
 */
public abstract class ThrowableHandler implements Function1<Throwable, AppConstants> {
    public abstract void handle(Throwable throwable);
}
