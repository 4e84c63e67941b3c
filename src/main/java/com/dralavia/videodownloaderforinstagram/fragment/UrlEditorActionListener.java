/*
 * Submits the URL field's text when the keyboard's Done action fires.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final DownloadUrlFragment owner;

    UrlEditorActionListener(DownloadUrlFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Returning true consumes Done even when nothing is submitted; other actions return false
        // so their default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String url = owner.urlEditText.getText().toString();
            // The literal text "null" is never submitted.
            if (url != null && !url.equals("null")) {
                owner.onLinkSubmitted(url);
            }
            return true;
        }
        return false;
    }
}
