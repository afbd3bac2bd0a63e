/*
 * Number backed by its decimal text, which each accessor parses again on every call. equals and
 * hashCode compare the text, so "1" and "1.0" are unequal.
 */
package app.databinding;

import java.math.BigDecimal;

public final class LazyNumber extends Number {

    public final String value;

    public LazyNumber(String value) {
        this.value = value;
    }

    public double doubleValue() {
        return Double.parseDouble(this.value);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof LazyNumber) {
                if (this.value == ((LazyNumber) obj).value || this.value.equals(((LazyNumber) obj).value)) {
                    return true;
                }
            }

            return false;
        }
    }

    public float floatValue() {
        return Float.parseFloat(this.value);
    }

    public int hashCode() {
        return this.value.hashCode();
    }

    /**
     * Tries int first, then long cast down to int, then BigDecimal. For "3000000000", the int
     * parse fails and the long cast gives -1294967296; for "2.5", both integer parses fail and
     * BigDecimal truncates it to 2. Text that BigDecimal cannot parse throws
     * NumberFormatException.
     */
    public int intValue() {
        try {
            return Integer.parseInt(this.value);
        } catch (NumberFormatException e) {
            try {
                return (int) Long.parseLong(this.value);
            } catch (NumberFormatException e1) {
                return (new BigDecimal(this.value)).intValue();
            }
        }
    }

    /**
     * Same fallback order as intValue, but with no cast, so whole numbers inside the long range
     * are exact.
     */
    public long longValue() {
        try {
            return Long.parseLong(this.value);
        } catch (NumberFormatException e) {
            return (new BigDecimal(this.value)).longValue();
        }
    }

    public String toString() {
        return this.value;
    }

}
