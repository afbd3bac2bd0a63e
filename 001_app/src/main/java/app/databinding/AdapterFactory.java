package app.databinding;

public interface AdapterFactory {
    <T> ValueConverter<T> createAdapter(RequestSpec spec, TypeToken<T> typeToken);
}
