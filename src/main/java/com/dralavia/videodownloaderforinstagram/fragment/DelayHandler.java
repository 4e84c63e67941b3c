package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** Main-thread handler of the link page for its delayed tasks. */
class DelayHandler extends Handler {
    final WeakReference<DownloadUrlFragment> fragmentRef;

    DelayHandler(DownloadUrlFragment fragment) {
        super(Looper.getMainLooper());
        this.fragmentRef = new WeakReference<>(fragment);
    }
}
