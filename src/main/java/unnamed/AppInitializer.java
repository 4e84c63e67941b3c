package unnamed;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.vo.User;

/**
 * Process state set up when the app starts, before the first-open time is stamped.
 */
public class AppInitializer {

    public static void init(Context context) {
        AppState.isFirstLaunch = User.getInstance(context).getFirstOpenAppTime() == 0;
    }
}
