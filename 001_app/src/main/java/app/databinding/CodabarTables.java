package app.databinding;

/**
 * Codabar's characters and their bar/space patterns (7 elements, a set bit is a wide one).
 */
public final class CodabarTables {
    public static final char[] characters = "0123456789-$:/.+ABCD".toCharArray();
    /**
     * Index-aligned with characters: encodings[i] is the pattern of characters[i].
     */
    public static final int[] encodings = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048,
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E};

    public static boolean contains(char[] array, char key) {
        // A null array contains nothing.
        if (array != null) {
            for (char c : array) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }
}
