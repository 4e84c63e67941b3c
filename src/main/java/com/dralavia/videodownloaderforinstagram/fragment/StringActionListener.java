/*
 * Holds a URL and, when the user confirms, submits it through owner.onLinkSubmitted, the same
 * entry point the URL field's Done action uses.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class StringActionListener implements PermissionHelper.PlayerCallback {
    final DownloadUrlFragment owner;
    final String url;

    StringActionListener(DownloadUrlFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        owner.onLinkSubmitted(url);
    }
}
