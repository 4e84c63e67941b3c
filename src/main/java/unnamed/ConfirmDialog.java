package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * Asks the user to confirm saving downloads on the SD card: the folder there belongs to the app
 * and is removed when the app is uninstalled.
 */
public class ConfirmDialog {
    private DialogConfirmListener confirmListener;

    public interface DialogConfirmListener {
        void onClick();
    }

    public ConfirmDialog() {
    }

    public void setConfirmListener(DialogConfirmListener listener) {
        confirmListener = listener;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sdcard_confirm_title)
                .setMessage(R.string.sdcard_confirm_msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (confirmListener != null) {
                            confirmListener.onClick();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
