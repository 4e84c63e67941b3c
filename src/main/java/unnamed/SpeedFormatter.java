/*
 * Divides the speed by unit until it drops below unit or reaches the largest unit, then prints it
 * with one decimal place.
 */
package unnamed;

import java.util.Locale;

/** Formats a transfer speed, e.g. "1.2 MB/s". */
public class SpeedFormatter {
    public static String format(long bytesPerSec, long unit) {
        if (bytesPerSec < unit) {
            return bytesPerSec + " B/s";
        }
        String[] units = {"KB/s", "MB/s", "GB/s"};
        double value = bytesPerSec;
        int i = -1;
        // With unit 1024 and 1,258,291 B/s: the first division gives 1228.8 (KB/s) and the second
        // gives 1.2, so the result is "1.2 MB/s". Speeds above the GB range stay in GB/s.
        while (value >= unit && i < units.length - 1) {
            value /= unit;
            i++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[i]);
    }
}
