/*
 * Exposes a read-only map from each of the nine primitive classes, void included, to its wrapper
 * class. The builder fills a forward map and a reverse map side by side, and returns only the
 * forward map, which is wrapped unmodifiable once at class load.
 */
package app.databinding;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PrimitiveWrapperMap {
    /**
     * For example, get(int.class) returns Integer.class, a non-primitive key returns null, and put
     * throws UnsupportedOperationException.
     */
    public static final Map<Class<?>, Class<?>> primitiveToWrapper = Collections.unmodifiableMap(buildPrimitiveToWrapper());

    private static Map<Class<?>, Class<?>> buildPrimitiveToWrapper() {
        // A capacity of 16 with the default 0.75 load factor allows 12 entries before resizing, so
        // the nine mappings fit without a resize.
        Map<Class<?>, Class<?>> $to = new HashMap<Class<?>, Class<?>>(16);
        Map<Class<?>, Class<?>> $fr = new HashMap<Class<?>, Class<?>>(16);

        {
            Class<?> $prim = boolean.class;
            Class<?> $wrap = Boolean.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = byte.class;
            Class<?> $wrap = Byte.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = char.class;
            Class<?> $wrap = Character.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = double.class;
            Class<?> $wrap = Double.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = float.class;
            Class<?> $wrap = Float.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = int.class;
            Class<?> $wrap = Integer.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = long.class;
            Class<?> $wrap = Long.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            Class<?> $prim = short.class;
            Class<?> $wrap = Short.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        {
            // Void is included so that a method's void return type also has an entry.
            Class<?> $prim = void.class;
            Class<?> $wrap = Void.class;
            $to.put($prim, $wrap);
            $fr.put($wrap, $prim);
        }
        Collections.unmodifiableMap($fr);
        return $to;
    }
}
