/*
 * Turns a Codabar message into a boolean module array, true for bar and false for space. Guards
 * are checked first, and contents shorter than two characters or with a guard at neither end are
 * wrapped in 'A'. The alternative guards T, N, * and E at either end are mapped to A, B, C and D
 * before lookup. Each character's 7-bit pattern from CodabarTables is widened into modules, with a
 * one-module space between characters.
 */
package app.databinding;

/**
 * Encodes Codabar contents into a sequence of bar (true) and space (false) modules.
 */
public final class CodabarWriter extends OneDimensionalCodeWriter {
    public static final char[] startGuards = new char[]{'A', 'B', 'C', 'D'};
    public static final char[] altGuards = new char[]{'T', 'N', '*', 'E'};
    public static final char[] extraChars = new char[]{'/', ':', '+', '.'};
    public static final char guardChar = startGuards[0];

    @Override
    public boolean[] encodeContents(String contents) {
        StringBuilder input;
        if (contents.length() < 2) {
            // Add start/stop guards
            input = new StringBuilder();
            input.append(guardChar).append(contents).append(guardChar);
            contents = input.toString();
        } else {
            // Verify start/stop guards
            char startchar = Character.toUpperCase(contents.charAt(0));
            char endchar = Character.toUpperCase(contents.charAt(contents.length() - 1));
            boolean beginsWithStart = CodabarTables.contains(startGuards, startchar);
            boolean endsWithStart = CodabarTables.contains(startGuards, endchar);
            boolean beginsWithAlt = CodabarTables.contains(altGuards, startchar);
            boolean endsWithAlt = CodabarTables.contains(altGuards, endchar);
            // Both ends must come from the same guard set, so 'A123B' and 'T12E' pass but 'A123N'
            // and '123B' are rejected.
            if (beginsWithStart) {
                if (!endsWithStart) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else if (beginsWithAlt) {
                if (!endsWithAlt) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else if (endsWithStart || endsWithAlt) {
                throw new IllegalArgumentException("Invalid start/end guards: " + contents);
            } else {
                // Add start/stop guards
                input = new StringBuilder();
                input.append(guardChar).append(contents).append(guardChar);
                contents = input.toString();
            }
        }

        // Count digits and symbols
        int i;
        int digits = 0;
        int symbols = 0;

        // Only the inner characters are checked, which skips the guards. Digits, '-' and '$' count
        // as 9-module characters, and the extraChars symbols count as 10.
        for (i = 1; i < contents.length() - 1; i++) {
            if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
                digits += 1;
            } else if (CodabarTables.contains(extraChars, contents.charAt(i))) {
                symbols += 1;
            } else {
                throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + "'");
            }
        }

        // Start and stop guards take 10 modules each, digits 9, symbols 10,
        // plus one gap between neighbouring characters
        int ces = 20 + digits * 9 + symbols * 10 + (contents.length() - 1);

        // Build result buffer
        boolean[] result = new boolean[ces];
        // With the size computed above, 'A12B' needs 20 + 2*9 + 0 + 3 gaps = 41 modules.
        int position = 0;

        // Encode data
        for (int index = 0; index < contents.length(); index++) {
            char character = Character.toUpperCase(contents.charAt(index));

            // Decode start/stop characters
            if (index == 0 || index == contents.length() - 1) {
                switch (character) {
                    case 'T':
                        character = 'A';
                        break;
                    case 'N':
                        character = 'B';
                        break;
                    case '*':
                        character = 'C';
                        break;
                    case 'E':
                        character = 'D';
                        break;
                }
            }

            // Encode data character; unknown characters get an empty pattern
            int indexInString = 0;
            for (; indexInString < CodabarTables.characters.length; indexInString++) {
                if (character == CodabarTables.characters[indexInString]) {
                    break;
                }
            }

            // Pattern 0 writes seven one-module elements.
            int pattern = indexInString < CodabarTables.characters.length ? CodabarTables.encodings[indexInString] : 0;
            boolean last = true;
            int seenCount = 0;

            // Encode pattern: a set bit makes the element two modules wide
            int j = 0;
            // Reads the pattern from bit 6 down to bit 0, one element per bit, alternating values
            // and starting with a bar. For a set bit, seenCount becomes 1 after the first write,
            // so the same value is written again before j advances. For example, bits 0000011 give
            // bar, space, bar, space, bar, two spaces, two bars.
            while (j < 7) {
                result[position++] = last;
                if (((pattern >> 6 - j) & 1) == 0 || seenCount == 1) {
                    last = !last;
                    j++;
                    seenCount = 0;
                } else {
                    seenCount++;
                }
            }

            // Put intercharacter gap
            if (index < contents.length() - 1) {
                // No gap follows the stop guard, which matches the contents.length() - 1 gaps
                // counted in the size.
                result[position++] = false;
            }
        }

        return result;
    }
}
