package unnamed;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.App;

// The Application context for code that runs outside a screen (download callbacks, notifications)
public class AppContextHolder {
    public static Context getContext() {
        return App.getInstance();
    }
}
