package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Shares the app: a chooser for a text holding the app's Play Store link. */
public class ShareHelper {

    public static void shareApp(Activity activity, String appName, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": https://play.google.com/store/apps/details?id=" + packageName);
        try {
            activity.startActivity(Intent.createChooser(intent, appName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
