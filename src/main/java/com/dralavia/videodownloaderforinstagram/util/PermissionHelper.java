/*
 * Gathers the app's runtime-permission steps: storage access, and the overlay permission with its
 * explanation dialog. requestStoragePermission returns true only when both storage permissions are
 * held. Otherwise it shows a rationale dialog or the system prompt, and keeps the caller's
 * PlayerCallback in a static field for getPendingCallback. Dialog button listeners in this package
 * carry out the choices, and the overlay dialog's buttons report back through
 * PermissionResultCallback.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.ErrorReporter;

public class PermissionHelper {

  /**
   * Holds only the latest deferred action; each denied request overwrites the previous one.
   */
  private static PlayerCallback pendingCallback;
  /**
   * Type codes for showOverlayPermissionDialog; each one selects the service name placed in the
   * message.
   */
  public static int facebookOverlayCode = 13;
  public static int instagramOverlayCode = 14;
  /**
   * Kept static so a new tip dialog can dismiss the one already shown rather than stacking them.
   */
  public static AlertDialog tipDialog;

  public interface PermissionResultCallback {

    void request();

    void cancel();
  }

  public static boolean requestStoragePermission(Activity activity, PlayerCallback callback) {
    try {
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        // Both read and write must be granted; if either is missing, the request path runs.
        return true;
      }
      // The rationale check uses the write permission alone, and the dialog's allow button asks
      // for both again with the same code 12.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showStoragePermissionDialog(activity);
      } else {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            12);
      }
      // Skipped if an exception is thrown before it, so a failed request leaves the earlier
      // callback in place.
      pendingCallback = callback;
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.getInstance().report(activity, e);
    }
    // Every path but full permission returns false, so callers must wait for the stored callback
    // instead of going on.
    return false;
  }

  public static void showStoragePermissionDialog(Activity activity) {
    if (tipDialog != null && tipDialog.isShowing()) {
      tipDialog.dismiss();
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(activity.getString(R.string.tip));
    builder.setMessage(activity.getString(R.string.without_permission));
    builder.setPositiveButton(activity.getString(R.string.allow), new StoragePermissionClickListener(activity));
    builder.setNegativeButton(activity.getString(R.string.cancel), new FinishClickListener(activity));
    tipDialog = builder.create();
    // Taps outside cannot close it; the user must allow, or cancel, which finishes the activity.
    tipDialog.setCanceledOnTouchOutside(false);
    tipDialog.show();
  }


  public static PlayerCallback getPendingCallback() {
    return pendingCallback;
  }

  public interface PlayerCallback {

    void onConfirm();

  }

  public static boolean canDrawOverlays(Context context) {
    // Checked only from API 23 (M) through API 28 (P) inclusive; for example, API 22 and API 29
    // both return true without asking the system.
    if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT
        && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
      return Settings.canDrawOverlays(context);
    } else {
      return true;
    }
  }

  public static void showOverlayPermissionDialog(Context context, int type,
                                                 PermissionResultCallback permissionResultCallback) {
    String message = "";
    // A type other than the two codes leaves the message empty.
    if (type == facebookOverlayCode) {
      message = context.getString(R.string.system_alert_window_permission_x, "Facebook");
    } else if (type == instagramOverlayCode){
      message = context.getString(R.string.system_alert_window_permission_x, "Instagram");
    }
    try {
      // Below API 23 no dialog is shown and the callback is never called.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tip));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.setup, new OverlayPermissionClickListener(context, permissionResultCallback));
        builder.setNegativeButton(context.getString(R.string.cancel), new CancelClickListener(permissionResultCallback));
        builder.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.getInstance().report(context, e);
    }
  }

}
