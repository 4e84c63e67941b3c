/*
 * Walks the input once with an index, copying plain characters and, at each backslash, reading the
 * next character to decide how many characters the escape uses. Input that is null or has no
 * backslash is returned as it is, with no copy made.
 */
package unnamed;

/**
 * Undoes the Java/JSON escapes of text taken from a page's source: \\uXXXX, \\n, \\t, \\r, \\b, \\f,
 * \\", \\', \\\\, \\/ and octal escapes (\\0 to \\377). An unknown escape is kept as it is.
 */
public class TextUnescaper {

    public static String unescape(String input) {
        if (input == null || input.indexOf('\\') < 0) {
            return input;
        }
        StringBuilder out = new StringBuilder(input.length());
        int i = 0;
        int n = input.length();
        while (i < n) {
            char c = input.charAt(i);
            // A backslash at the very end has no following character, so it is copied as a plain
            // character.
            if (c != '\\' || i + 1 >= n) {
                out.append(c);
                i++;
                continue;
            }
            char next = input.charAt(i + 1);
            switch (next) {
                case 'u': {
                    int start = i + 2;
                    while (start < n && input.charAt(start) == 'u') {
                        start++;
                    }
                    if (start + 4 <= n && isHex(input, start, start + 4)) {
                        out.append((char) Integer.parseInt(input.substring(start, start + 4), 16));
                        i = start + 4;
                    } else {
                        out.append(c).append(next);
                        i += 2;
                    }
                    continue;
                }
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'r': out.append('\r'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case '"': case '\'': case '\\': case '/': out.append(next); break;
                default:
                    if (next >= '0' && next <= '7') {
                        int end = i + 2;
                        // A first digit of 0 to 3 allows up to three octal digits, and 4 to 7
                        // allows two, so the value never exceeds 0377 (255). For example, "\\101"
                        // gives 'A', while "\\477" gives "\\47" (an apostrophe) followed by '7'.
                        int maxEnd = next <= '3' ? i + 4 : i + 3;
                        while (end < n && end < maxEnd && input.charAt(end) >= '0' && input.charAt(end) <= '7') {
                            end++;
                        }
                        out.append((char) Integer.parseInt(input.substring(i + 1, end), 8));
                        i = end;
                        continue;
                    }
                    out.append(c).append(next);
                    break;
            }
            // Every two-character escape, including an unknown one that is copied as it is, moves
            // the index past the backslash and the following character.
            i += 2;
        }
        return out.toString();
    }

    private static boolean isHex(String s, int from, int to) {
        for (int k = from; k < to; k++) {
            if (Character.digit(s.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
