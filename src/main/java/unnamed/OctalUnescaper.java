/*
 * Reads a backslash followed by one to three octal digits and writes the single char they encode.
 * It returns how many input chars it consumed, or 0 when no escape starts at index.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;

/**
 * Translates octal Unicode escapes of the form `\\[0-3]?[0-7]?[0-7]` to UTF-16.
 */
@Deprecated
public class OctalUnescaper extends CharSequenceTranslator {

    @Override
    public int translate(CharSequence input, int index, Writer out) throws IOException {
        // Uses -1 as 0 is valid in the first octal digit of a 3 digit number
        final int remaining = input.length() - index - 1; // how many characters left, ignoring the first \
        final StringBuilder builder = new StringBuilder();
        // The third digit is taken only when the first is 0-3, so the value stays at or below
        // octal 377 (255). Example: "\101" gives 65 ('A') and returns 4; "\477" stops at "47",
        // gives 39 and returns 3.
        if (input.charAt(index) == '\\' && remaining > 0 && isOctalDigit(input.charAt(index + 1))) {
            // 1 digit
            builder.append(input.charAt(index + 1));

            // 2 digit
            if (remaining > 1 && isOctalDigit(input.charAt(index + 2))) {
                builder.append(input.charAt(index + 2));

                // 3 digit
                if (remaining > 2 && isOctalPrefix(input.charAt(index + 1)) && isOctalDigit(input.charAt(index + 3))) {
                    builder.append(input.charAt(index + 3));
                }
            }

            // Writer.write(int) writes a single char with that code.
            out.write(Integer.parseInt(builder.toString(), 8));
            return 1 + builder.length();
        }

        return 0;
    }

    private boolean isOctalDigit(final char ch) {
        return ch >= '0' && ch <= '7';
    }

    private boolean isOctalPrefix(final char ch) {
        return ch >= '0' && ch <= '3';
    }
}
