/*
 * Wraps a converter for a declared type. When writing, it may switch to the converter that
 * gson.getAdapter returns for the value's actual class. Reading always goes through the wrapped
 * delegate.
 */
package app.databinding;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends ValueConverter<T> {

    public final RequestSpec gson;
    public final ValueConverter<T> delegate;
    public final Type declaredType;

    public RuntimeTypeAdapter(RequestSpec gson, ValueConverter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override
    public void writeValue(JsonWriter out, T value) throws IOException {
        ValueConverter<T> chosen = this.delegate;
        Type runtimeType = this.declaredType;
        Type runtimeType2 = runtimeType;
        // The runtime class is used only for a non-null value whose declared type is a Class or a
        // type variable. For example, a value declared as Object that holds a String is written
        // with the String adapter.
        if (value != null && (this.declaredType == Object.class || this.declaredType instanceof TypeVariable || this.declaredType instanceof Class)) {
            runtimeType2 = value.getClass();
        }
        if (runtimeType2 != this.declaredType) {
            ValueConverter<T> runtimeTypeAdapter = this.gson.getAdapter((TypeToken<T>) TypeToken.get(runtimeType2));
            ValueConverter<T> runtimeAdapter = runtimeTypeAdapter;
            // Prefer a non-reflective declared adapter over a reflective runtime one
            if ((runtimeTypeAdapter instanceof ReflectiveConverterFactory.Adapter) && !(this.delegate instanceof ReflectiveConverterFactory.Adapter)) {
                runtimeAdapter = this.delegate;
            }
            chosen = runtimeAdapter;
        }
        chosen.writeValue(out, value);
    }

    @Override
    public T readValue(JsonReader in) throws IOException {
        return this.delegate.readValue(in);
    }
}
