/*
 * Selects the whole name when a touch on the edit field ends, so typing replaces it. Returning
 * false lets the field still handle the touch for focus and cursor.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * RenameDialog EditText 触摸监听器
 */
class RenameTouchListener implements View.OnTouchListener {

    final RenameDialog dialog;

    RenameTouchListener(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            dialog.messageEdit.setSelectAllOnFocus(true);
            dialog.messageEdit.selectAll();
        }
        return false;
    }
}
