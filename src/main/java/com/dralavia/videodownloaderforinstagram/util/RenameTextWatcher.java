/*
 * Keeps the confirm button in step with the text: empty text disables it, and any other text
 * enables it and clears a shown error. Text of only spaces counts as non-empty here, though
 * confirm then passes an empty string after trimming.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * RenameDialog 文本变化监听器
 */
class RenameTextWatcher implements TextWatcher {

    final RenameDialog dialog;

    RenameTextWatcher(RenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            dialog.disableConfirm();
        } else {
            dialog.enableConfirm();
            dialog.clearError();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
