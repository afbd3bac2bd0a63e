package app.databinding;

import com.google.gson.internal.$Gson$Preconditions;

import java.math.BigInteger;

/**
 * Holds a boolean, number or string. Characters are stored as one-character strings.
 */
public final class PrimitiveValue extends ValueElement {

    public static final Class<?>[] PRIMITIVE_TYPES = {int.class, long.class, short.class,
            float.class, double.class, byte.class, boolean.class, char.class, Integer.class, Long.class,
            Short.class, Float.class, Double.class, Byte.class, Boolean.class, Character.class};

    public Object value;

    public PrimitiveValue(final Boolean bool) {
        this.setValue(bool);
    }

    public PrimitiveValue(final Number number) {
        this.setValue(number);
    }

    public PrimitiveValue(final String string) {
        this.setValue(string);
    }

    public static boolean isIntegral(final PrimitiveValue primitive) {
        if (primitive.value instanceof Number) {
            final Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    public boolean boolValue() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Non-Boolean values are parsed, so only "true" in any letter case yields true.
        return Boolean.parseBoolean(stringValue());
    }

    /**
     * Strings are wrapped as lazily parsed numbers. The value must be a Number or a String.
     */
    public Number numberValue() {
        return (Number) (value instanceof String ? new LazyNumber((String) value) : value);
    }

    public String stringValue() {
        if (value instanceof Number) {
            return numberValue().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    /**
     * Characters become strings. Anything else must be a Number, a String or assignable to a
     * listed type, or checkArgument rejects it. A null value throws at getClass.
     */
    public void setValue(final Object value) {
        if (value instanceof Character) {
            this.value = String.valueOf((Character) value);
        } else {
            boolean valid = value instanceof Number || value instanceof String;
            if (!valid) {
                final Class<?> type = value.getClass();
                for (final Class<?> primitiveType : PRIMITIVE_TYPES) {
                    if (primitiveType.isAssignableFrom(type)) {
                        valid = true;
                        break;
                    }
                }
            }
            $Gson$Preconditions.checkArgument(valid);
            this.value = value;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PrimitiveValue that = (PrimitiveValue) obj;

        if (value == null) {
            return that.value == null;
        }

        // Special case to directly compare two integral types, which could have different Java representations.
        if (PrimitiveValue.isIntegral(this) && PrimitiveValue.isIntegral(that)) {
            // This makes Integer 1 and Long 1 compare as equal.
            return this.numberValue().longValue() == that.numberValue().longValue();
        }

        // Numbers should be compared mathematically not using dynamic type.
        if (value instanceof Number && that.value instanceof Number) {
            // We must use doubleValue to compare since we must compare 1, and 1.0 as the same number, although their
            // types are different and they could also be different classes that have different hashCodes.
            final double thisDbl = this.numberValue().doubleValue();
            final double thatDbl = that.numberValue().doubleValue();
            // NaN is treated as equal to NaN here, unlike with ==, so equals stays reflexive.
            return thisDbl == thatDbl || (Double.isNaN(thisDbl) && Double.isNaN(thatDbl));
        }

        // Strings and booleans compare by their own equals, so "1" never equals the number 1.
        return value.equals(that.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }

        long hashInput;
        // Special case to directly hash an integer type, which could have different Java representations.
        if (PrimitiveValue.isIntegral(this)) {
            // Hashed as the equal double, so Integer 5, Long 5 and Double 5.0 hash alike, as equals
            // has them.
            hashInput = Double.doubleToLongBits(this.numberValue().longValue());
        } else if (value instanceof Number) {
            // d2L is used to hash 1 and 1.0 the same.
            hashInput = Double.doubleToLongBits(this.numberValue().doubleValue());
        } else {
            return value.hashCode();
        }

        // Folds the high 32 bits into the low ones. For example, 1L << 32 hashes to 1.
        return (int) (hashInput ^ (hashInput >>> 32));
    }
}
