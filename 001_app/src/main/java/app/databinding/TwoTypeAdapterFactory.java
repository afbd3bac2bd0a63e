/*
 * Factory that returns one shared ValueConverter when the requested raw type is either of two
 * classes, and null for any other type.
 */
package app.databinding;

import com.google.gson.reflect.TypeToken;

public final class TwoTypeAdapterFactory implements AdapterFactory {
    public final Class rawType;
    public final Class secondaryType;
    public final ValueConverter adapter;

    @Override
    public <T> ValueConverter<T> createAdapter(RequestSpec gson, TypeToken<T> type) {
        // Compares the classes by identity, so subclasses of either class do not match.
        return type.getRawType() != this.rawType && type.getRawType() != this.secondaryType ? null : this.adapter;
    }

    public TwoTypeAdapterFactory(Class rawType, Class secondaryType, ValueConverter adapter) {
        this.rawType = rawType;
        this.secondaryType = secondaryType;
        this.adapter = adapter;
    }

    @Override
    public java.lang.String toString() {
        // Names both classes and the adapter, using rawType+secondaryType in the type part.
        return "Factory[type=" + this.rawType.getName() + '+' + this.secondaryType.getName() + ",adapter=" + this.adapter + "]";
    }
}
