/*
 * Arithmetic over a binary Galois field GF(size) defined by a primitive polynomial, with preset
 * fields from 16 to 4096 elements. The constructor fills the exp and log tables once; multiply
 * then becomes adding logs modulo size-1, while addition and subtraction are both XOR.
 */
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

    public GaloisField(int primitive, int size, int b) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = b;
        this.expTable = new int[size];
        this.logTable = new int[size];
        // Build exponent and logarithm tables by repeated multiplication by 2, reduced by the primitive polynomial
        int x = 1;
        // e.g. GF(16) with 19: x runs 1, 2, 4, 8, then 16 reaches size, so (16 ^ 19) & 15 gives 3.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            int next = x << 1;
            if (next >= size) {
                next = (next ^ primitive) & (size - 1);
            }
            x = next;
        }
        // Stops before size-1 because expTable[size-1] wraps back to 1 and would overwrite
        // logTable[1] = 0; logTable[0] is never read, since multiply returns early on zero.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }
        this.zero = new GaloisPoly(this, new int[]{0});
        new GaloisPoly(this, new int[]{1});
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // e.g. in GF(16), 8 * 3: the logs 3 and 4 sum to 7, and expTable[7] is 11.
        return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
