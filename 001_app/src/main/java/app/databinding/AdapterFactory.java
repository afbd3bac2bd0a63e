/*
 * Contract for building a ValueConverter for a type token under a request spec.
 */
package app.databinding;

import com.google.gson.reflect.TypeToken;

public interface AdapterFactory {
    <T> ValueConverter<T> createAdapter(RequestSpec spec, TypeToken<T> typeToken);
}
