/*
 * Builds ACTION_VIEW intents for a downloaded file or a store listing and starts them, catching
 * failures from startActivity so that a missing handler does not crash the caller.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

import java.io.File;

/** Opens a file or a store page in another app. */
public class IntentUtils {

    private static Intent viewFile(Activity activity, String path, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file uri comes from DownloadHelper, and the read grant lets the receiving app open
        // it.
        intent.setDataAndType(DownloadHelper.getFileUri(activity, new File(path)), mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Opens the file in the app {@code pkg}; false when that app is missing or can't take it. */
    public static boolean openFileWithApp(String pkg, Activity activity, String path, String mime) {
        if (path == null) {
            return false;
        }
        Intent intent = viewFile(activity, path, mime);
        intent.setPackage(pkg);
        // Checking resolution first returns false for a missing or unsuitable app before any
        // attempt to start it.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openStorePage(Context context, String pkg, String referrerSuffix) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + pkg + (referrerSuffix == null ? "" : referrerSuffix)));
        // NEW_TASK lets a non-Activity context start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // When no app takes the market scheme, the same intent is retried as a web page; a
            // second failure is dropped.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg
                    + (referrerSuffix == null ? "" : referrerSuffix)));
            try {
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    /** Lets the user choose an app to open the file with. */
    public static void openFile(Activity activity, String path, String mime) {
        try {
            activity.startActivity(Intent.createChooser(viewFile(activity, path, mime), null));
        } catch (Exception ignored) {
        }
    }
}
