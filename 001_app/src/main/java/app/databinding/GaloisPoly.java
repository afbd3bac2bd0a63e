package app.databinding;

/**
 * A polynomial over a GaloisField, coefficients from the highest degree down.
 */
public final class GaloisPoly {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPoly(GaloisField field, int[] coefficients) {
        this.field = field;
        // The array is stored as given, so changing it afterwards changes this polynomial.
        this.coefficients = coefficients;
    }
}
