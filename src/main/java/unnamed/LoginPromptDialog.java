package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * The "keep the user" dialog shown when the user leaves a login or login-reminder page. It is
 * offered once per run for each site; when it declines to show, the caller closes its screen.
 * Its "Log in" button runs the caller's callback.
 */
public class LoginPromptDialog {
    private static boolean shownFacebook;
    private static boolean shownInstagram;

    public interface Callback {
        void click();
    }

    public LoginPromptDialog() {
    }

    public boolean show(final Activity activity, boolean isFacebook, final Callback callback) {
        if (activity == null || activity.isFinishing() || (isFacebook ? shownFacebook : shownInstagram)) {
            return false;
        }
        if (isFacebook) {
            shownFacebook = true;
        } else {
            shownInstagram = true;
        }
        new AlertDialog.Builder(activity)
                .setTitle(isFacebook ? R.string.login_prompt_title_fb : R.string.login_prompt_title_ins)
                .setMessage(isFacebook ? R.string.login_prompt_msg_fb : R.string.login_prompt_msg_ins)
                .setPositiveButton(R.string.login_prompt_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.click();
                        }
                    }
                })
                .setNegativeButton(R.string.login_prompt_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
        return true;
    }

    public boolean tryShow(Activity activity, boolean isFacebook, Callback callback) {
        return show(activity, isFacebook, callback);
    }
}
