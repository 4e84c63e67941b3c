/*
 * Offers HD and SD, or SD alone when hasHd is false, in a list dialog and reports the pick as 0
 * for HD or 1 for SD through a ParseTask.Listener. Nothing is shown when the activity is missing
 * or finishing.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** Asks whether the videos of a post are downloaded in HD (when the page has HD sources) or SD. */
public class VideoQualityDialog {
    private final Activity activity;
    private final boolean hasHd;
    private ParseTask.Listener listener;

    public VideoQualityDialog(Activity activity, boolean hasHd) {
        this.activity = activity;
        this.hasHd = hasHd;
    }

    public void setListener(ParseTask.Listener listener) {
        this.listener = listener;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String[] items = hasHd
                ? new String[]{activity.getString(R.string.download_hd), activity.getString(R.string.download_sd)}
                : new String[]{activity.getString(R.string.download_sd)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.download)
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        // Positions map differently by list. With HD offered, 0 is HD and 1 is SD.
                        // Without it, the only row, 0, is SD, so it reports 1.
                        listener.onResult(hasHd && which == 0 ? 0 : 1);
                    }
                })
                .show();
    }
}
