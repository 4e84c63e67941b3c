package unnamed;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Stand-in for the "XCast" cross-promotion shown on the player (an ad point, RULINGS 3):
 * there is no promotion to show, so shouldShow is false and show leaves the icon hidden.
 */
public class CastAdHelper {

    private final ImageView icon;

    public CastAdHelper(ImageView icon, Activity activity) {
        this.icon = icon;
    }

    public static boolean shouldShow(Activity activity) {
        return false;
    }

    public void show(boolean show) {
        if (icon != null) {
            icon.setVisibility(android.view.View.GONE);
        }
    }
}
