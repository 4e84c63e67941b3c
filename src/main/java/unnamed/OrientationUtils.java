/*
 * Holds the four orientations in step order: portrait, landscape, then reverse portrait and
 * reverse landscape.
 */
package unnamed;

import android.content.pm.ActivityInfo;

/** The orientations the player's rotate button steps through. */
public class OrientationUtils {
    public static final int[] ORIENTATIONS = {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
    };
}
