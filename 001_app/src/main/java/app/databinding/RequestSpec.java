package app.databinding;

import com.google.gson.reflect.TypeToken;

/**
 * Where the converters look each other up: by type, or the next one after a given factory.
 */
public abstract class RequestSpec {
    public abstract <T> ValueConverter<T> getAdapter(TypeToken<T> type);

    /**
     * Looks past skipPast in the factory list, so a factory can wrap the converter that would come
     * after it.
     */
    public abstract <T> ValueConverter<T> getDelegateAdapter(AdapterFactory skipPast, TypeToken<T> type);

    /**
     * JSON has no NaN or infinite numbers.
     */
    public static void checkValidDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
