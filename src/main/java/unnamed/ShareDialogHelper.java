package unnamed;

import android.content.Context;
import android.content.Intent;

/** Shares a text (the invite-a-friend message) through the system chooser. */
public class ShareDialogHelper {
    /** True while the invite dialog is on screen. */
    public static boolean dialogShowing;

    public static void shareToFriend(Context context, String title, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
