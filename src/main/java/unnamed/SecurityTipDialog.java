package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * Explains that the login happens on the official Instagram or Facebook page inside the app's
 * browser, and that the app never sees the password.
 */
public class SecurityTipDialog {
    public static final int TYPE_OLD_LOGIN = 1;
    public static final int TYPE_FACEBOOK_LOGIN = 2;

    private final Activity activity;
    private final int type;

    public SecurityTipDialog(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.security_tip_title)
                .setMessage(type == TYPE_FACEBOOK_LOGIN ? R.string.security_tip_msg_fb : R.string.security_tip_msg_ins)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
