package app.databinding;

public class DoubleTypeAdapter extends ValueConverter {
    /**
     * The request spec is not kept.
     */
    public DoubleTypeAdapter(RequestSpec requestSpec) {
    }

    @Override
    public Object readValue(final ValueReader in) {
        // A JSON null is consumed and read as a Java null.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextDouble();
    }

    @Override
    public void writeValue(final ValueWriter out, final Object value) {
        Number number = (Number) value;
        if (number == null) {
            out.nullValue();
            return;
        }
        double doubleValue = number.doubleValue();
        RequestSpec.checkValidDouble(doubleValue);
        // Validation uses the double value, but the original Number is what gets written.
        out.value(number);
    }
}
