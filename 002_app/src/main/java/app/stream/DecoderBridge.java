/*
 * Forwards decoder selection to static methods looked up by name on the host class, and logs a
 * failed reflective call instead of throwing it.
 */
package app.stream;

public class DecoderBridge {

    public static final Object[] NO_ARGS = new Object[0];

    /**
     * Host callback class loaded by HelperAgent.startUp; it stays null if that load fails, and the
     * next startUp tries again.
     */
    public static Class liveHostClass;

    /**
     * 首次切换解码方法
     */
    public static void setDecoderType(final int type) {
        try {
            ReflectUtil.invokeMethod(null, liveHostClass, "setDecoderType", new Object[]{type});
        } catch (Throwable thr) {
            Logger.log("LiveHost", "setDecoderType", thr);
        }
    }

    /**
     * 非首次切换解码方法
     */
    public static void switchDecoderType(final int type) {
        try {
            ReflectUtil.invokeMethod(null, liveHostClass, "switchDecoderType", new Object[]{type});
        } catch (Throwable thr) {
            Logger.log("LiveHost", "switchDecoderType", thr);
        }
    }

}
