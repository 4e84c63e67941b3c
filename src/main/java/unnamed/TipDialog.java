/*
 * Shows a one-button alert whose title and message come from resources, with freeMb inserted into
 * the message; it does nothing when the activity is null or finishing.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** Warns that the phone's storage is nearly full (freeMb megabytes left). */
public class TipDialog {

    public TipDialog() {
    }

    public void show(Activity activity, String freeMb) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.low_storage_title)
                .setMessage(activity.getString(R.string.low_storage_msg, freeMb))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
