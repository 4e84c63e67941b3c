/*
 * Switches the URL field between two states as its text changes; onTextChanged is the only method
 * that does any work.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;

import facebookvideodownloader.videodownloaderforfacebook.R;

class UrlTextWatcher implements TextWatcher {
    final DownloadUrlFragment owner;

    UrlTextWatcher(DownloadUrlFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the how_to_up hint and a multi-line text input type, while any text
        // shows the check_url label and forces a single line. A failure when setting the input
        // type is only printed, so the hint still changes.
        if (TextUtils.isEmpty(s.toString())) {
            owner.checkUrlText.setText(owner.getString(R.string.how_to_up));
            try {
                owner.urlEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            owner.checkUrlText.setText(owner.getString(R.string.check_url));
            owner.urlEditText.setSingleLine();
        }
    }
}
