/*
 * Keeps one app-wide progress dialog in a static field. Showing again while it is visible only
 * swaps the message, and dismissing clears the field so the next show creates a new dialog. Every
 * path catches failures, drops the dialog and prints the trace.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.app.ProgressDialog;
import android.content.Context;

public class FileCleaner {

    /**
     * Shared across all callers, so one caller's show or dismiss affects the dialog another caller
     * opened.
     */
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message, boolean cancelable) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // 对话框已经显示,改变提示语就行了
                progressDialog.setMessage("" + message);
            } else {
                // Also reached when a dialog object still exists but is no longer showing.
                createAndShowProgress(context, message, cancelable);
            }
        } catch (Exception e) {
            // Both Exception and Error are caught, so a failed show tears the dialog down instead
            // of crashing the caller.
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    private static void createAndShowProgress(Context context, String message, boolean cancelable) {
        try {
            // Callers reach this only when no dialog is showing, so a leftover hidden dialog is
            // replaced by a new one tied to the given context.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setCancelable(cancelable);
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            progressDialog.setMessage("" + message);
            progressDialog.show();
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    public static void dismissProgress(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show always starts fresh.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressSafely(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }
}
