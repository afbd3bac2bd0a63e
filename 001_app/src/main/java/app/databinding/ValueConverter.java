package app.databinding;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Two-way converter for values of type I, reading from a JsonReader and writing to a JsonWriter.
 */
public abstract class ValueConverter<I> {
    public abstract I readValue(JsonReader reader) throws IOException;

    public abstract void writeValue(JsonWriter writer, I value) throws IOException;
}
