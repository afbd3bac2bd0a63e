package app.databinding;

public final class GaloisField {
    public static final GaloisField FIELD_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_256 = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_256_QR = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_64 = new GaloisField(67, 64, 1);
    public final int generatorBase;
    public final int[] expTable;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final GaloisPoly zero;

    public GaloisField(int i, int i2, int i3) {
        this.primitive = i;
        this.size = i2;
        this.generatorBase = i3;
        this.expTable = new int[i2];
        this.logTable = new int[i2];
        // Build exponent and logarithm tables by repeated multiplication by 2, reduced by the primitive polynomial
        int i4 = 1;
        for (int i5 = 0; i5 < i2; i5++) {
            this.expTable[i5] = i4;
            int i6 = i4 << 1;
            if (i6 >= i2) {
                i6 = (i6 ^ i) & (i2 - 1);
            }
            i4 = i6;
        }
        for (int i7 = 0; i7 < i2 - 1; i7++) {
            this.logTable[this.expTable[i7]] = i7;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        new GaloisPoly(this, new int[]{1});
    }

    public static int addOrSubtract(int i, int i2) {
        return i ^ i2;
    }

    public int multiply(int i, int i2) {
        if (i == 0 || i2 == 0) {
            return 0;
        }
        return this.expTable[(this.logTable[i] + this.logTable[i2]) % (this.size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
