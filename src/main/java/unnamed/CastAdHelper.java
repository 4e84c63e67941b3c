/*
 * Drives an XCast promotion icon on the player. shouldShow is true only for a non-null activity on
 * which the XCast package is not installed. show(true) reveals the icon, logs a show event and
 * wires a tap to an install dialog; show(false) only hides it. A null icon makes show do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * The player's promotion of the XCast app (casting the video to a TV): an icon on the player that opens a dialog
 * offering to install it, shown while XCast is not installed.
 */
public class CastAdHelper {
    private static final String XCAST_PACKAGE = "cast.video.screenmirroring.casttotv";

    private final ImageView icon;
    private final Activity activity;

    public CastAdHelper(ImageView icon, Activity activity) {
        this.icon = icon;
        this.activity = activity;
    }

    public static boolean shouldShow(Activity activity) {
        return activity != null && !AppUtils.isAppInstalled(activity, XCAST_PACKAGE);
    }

    public void show(boolean show) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            EventTracker.trackEvent("XCastAd", "Show");
            // The tap listener is set on each show(true) call; hiding leaves the listener in place
            // but makes the icon GONE.
            icon.setOnClickListener(v -> showDialog());
        }
    }

    private void showDialog() {
        EventTracker.trackClick("XCastAd", "Click");
        // The builder's null positive handler is replaced only after show(), because getButton has
        // no button before the dialog is shown. With its own listener set, the button no longer
        // dismisses the dialog by itself; DialogInstallClickListener receives the dialog.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setIcon(R.drawable.icon_xcast_ad)
                .setTitle(R.string.xcast_ad_title)
                .setMessage(R.string.xcast_ad_desc)
                .setPositiveButton(R.string.install, null)
                .show();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new DialogInstallClickListener(this, dialog));
    }
}
