/*
 * Decides which types are left out of JSON conversion and, for those, supplies a converter that
 * skips the value when reading and writes null when writing. createAdapter checks the class itself
 * first, then the filter list for each direction. If neither direction is excluded it returns
 * null. A direction that is not excluded fetches the next delegate from requestSpec on first use
 * and caches it.
 */
package app.databinding;

import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public final class Excluder implements AdapterFactory, Cloneable {

    /**
     * Shared instance with version checks off and inner classes included.
     */
    public static final Excluder DEFAULT = new Excluder();

    /**
     * -1.0 turns off the Since/Until check in excludeClass.
     */
    public double version = -1.0d;
    public int modifiers = Modifier.TRANSIENT | Modifier.STATIC;
    public boolean serializeInnerClasses = true;
    public List<TypeFilter> serializationStrategies = Collections.emptyList();
    public List<TypeFilter> deserializationStrategies = Collections.emptyList();

    @Override
    public Object clone() {
        try {
            // Shallow copy, so the clone shares the filter lists; Cloneable is implemented, so the
            // catch should not run.
            return (Excluder) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public <T> ValueConverter<T> createAdapter(final RequestSpec requestSpec, final TypeToken<T> type) {
        final Class<? super T> rawType = type.getRawType();

        // A class-level exclusion covers both directions.
        final boolean topLevelExclude = this.excludeClass(rawType);

        final boolean excludeSerialize = topLevelExclude || this.excludeField(rawType, true);
        final boolean excludeDeserialize = topLevelExclude || this.excludeField(rawType, false);

        if (!excludeSerialize && !excludeDeserialize) {
            return null;
        }

        return new ValueConverter<T>() {
            // Fetched at most once and shared by read and write.
            public ValueConverter<T> delegate;

            @Override
            public T readValue(final JsonReader in) throws IOException {
                if (excludeDeserialize) {
                    in.skipValue();
                    return null;
                } else {
                    ValueConverter<T> delegate = this.delegate;
                    if (delegate == null) {
                        delegate = this.delegate = requestSpec.getDelegateAdapter(Excluder.this, type);
                    }
                    return delegate.readValue(in);
                }
            }

            @Override
            public void writeValue(final JsonWriter out, final T value) throws IOException {
                if (excludeSerialize) {
                    out.nullValue();
                    return;
                } else {
                    ValueConverter<T> delegate = this.delegate;
                    if (delegate == null) {
                        delegate = this.delegate = requestSpec.getDelegateAdapter(Excluder.this, type);
                    }
                    delegate.writeValue(out, value);
                }
            }
        };
    }

    public final boolean isAnonymousOrLocal(final Class<?> clazz) {
        // Enum constants with bodies compile to anonymous classes, so enums are kept out of this
        // check.
        return !Enum.class.isAssignableFrom(clazz) && (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    public final boolean isInnerClass(final Class<?> clazz) {
        return clazz.isMemberClass() && (clazz.getModifiers() & Modifier.STATIC) == 0;
    }

    public final boolean isValidVersion(final Since since, final Until until) {
        // Valid when since <= version < until; with version 2.0, Until(2.0) fails because 2.0 >
        // 2.0 is false.
        return (since == null || since.value() <= version) && (until == null || until.value() > version);
    }

    public final boolean excludeClass(final Class<?> clazz) {
        if (version != -1.0d && !isValidVersion(clazz.getAnnotation(Since.class), clazz.getAnnotation(Until.class))) {
            return true;
        }
        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }
        return isAnonymousOrLocal(clazz);
    }

    /**
     * Returns true if any filter in the list for the chosen direction matches the class; an empty
     * list never excludes.
     */
    public final boolean excludeField(final Class<?> clazz, final boolean ser) {
        final List<TypeFilter> list = ser ? serializationStrategies : deserializationStrategies;
        for (final TypeFilter exclusionStrategy : list) {
            if (exclusionStrategy.matchesClass(clazz)) {
                return true;
            }
        }
        return false;
    }

}
