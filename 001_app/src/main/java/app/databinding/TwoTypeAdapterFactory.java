package app.databinding;

/**
 * Hands out one converter for either of two exact raw types.
 */
public final class TwoTypeAdapterFactory implements ConverterFactory {
    public final Class rawType;
    public final Class secondaryType;
    public final ValueConverter adapter;

    @Override
    public <T> ValueConverter<T> create(JsonMapper gson, TypeDescriptor<T> type) {
        // Matches by exact class identity, so subclasses get null and other factories are tried.
        return type.rawType != this.rawType && type.rawType != this.secondaryType ? null : this.adapter;
    }

    public TwoTypeAdapterFactory(Class rawType, Class secondaryType, ValueConverter adapter) {
        this.rawType = rawType;
        this.secondaryType = secondaryType;
        this.adapter = adapter;
    }

    @Override
    public java.lang.String toString() {
        return "Factory[type=" + this.rawType.getName() + '+' + this.secondaryType.getName() + ",adapter=" + this.adapter + "]";
    }
}
