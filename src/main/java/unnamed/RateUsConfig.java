package unnamed;

import android.app.Activity;

/**
 * Content of the super rate dialog: 1 = asked from the app, 2 = after a successful download.
 */
public class RateUsConfig implements RateContent {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DOWNLOAD_OK = 2;

    private final int type;

    public RateUsConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The app holds no in-app review library: rating goes through the store page. */
    @Override
    public boolean isInAppReviewAvailable(Activity activity) {
        return false;
    }
}
