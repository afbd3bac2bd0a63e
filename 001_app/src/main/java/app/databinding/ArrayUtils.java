/*
 * Array helpers: shared empty arrays, null-safe equality, growth sizes rounded to a power of two
 * minus twelve bytes, and binary searches over the sorted prefix of an int or long array.
 */
package app.databinding;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    /**
     * Returns the smallest 2^i - 12 that holds need bytes. For example, need 10 gives 20 and need
     * 30 gives 52. If no step fits, need comes back unchanged.
     */
    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; ++i)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;
        return need;
    }

    public static int idealIntArraySize(int need) {
        // Scales to bytes, rounds, then divides back. For example, 3 ints are 12 bytes, which
        // rounds to 20 bytes, giving 5.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    public static int binarySearchInts(int[] a, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint non-negative even when lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = a[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // On a miss, returns the complement of the insertion point, which is always negative. For
        // example, 5 in {1,3,7} ends with lo 2 and returns -3.
        return ~lo;
    }

    public static int binarySearchLongs(long[] a, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = a[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
