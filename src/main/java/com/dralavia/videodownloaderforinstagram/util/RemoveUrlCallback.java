/*
 * Releases a URL's pending mark in DownloadHelper2 when the dialog it watches is dismissed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import unnamed.DismissListener;

class RemoveUrlCallback implements DismissListener {
    final  DownloadHelper2 owner;
    final  String url;

    RemoveUrlCallback(DownloadHelper2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onDismiss() {
        owner.removePending(url);
    }
}
