/*
 * Reads and writes JSON numbers as Double through Gson's streaming reader and writer, mapping JSON
 * null and Java null to each other both ways.
 */
package app.databinding;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleTypeAdapter extends ValueConverter {
    public DoubleTypeAdapter(RequestSpec requestSpec) {
    }

    @Override
    public Object readValue(final JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextDouble();
    }

    @Override
    public void writeValue(final JsonWriter out, final Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        double doubleValue = number.doubleValue();
        // The double value goes through RequestSpec.checkValidDouble before anything is written,
        // but the original Number object is what gets written.
        RequestSpec.checkValidDouble(doubleValue);
        out.value(number);
    }
}
