/*
 * Turns a Back press inside a dialog into dismissing it and calling exitOrMinimize. Returning true
 * consumes the key; other keys return false and keep their default handling.
 */
package com.dralavia.videodownloaderforinstagram;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity mainActivity;

    BackKeyListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            mainActivity.exitOrMinimize();
            return true;
        }
        return false;
    }
}
