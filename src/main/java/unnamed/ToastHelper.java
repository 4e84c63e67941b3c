package unnamed;

import android.widget.Toast;

import com.dralavia.videodownloaderforinstagram.App;

/** A short toast on the application context. */
public class ToastHelper {
    public static void show(int stringRes) {
        Toast.makeText(App.getInstance(), stringRes, Toast.LENGTH_SHORT).show();
    }
}
