/*
 * When run, it clears saved activity state through DownloadHelper, starts EmptyActivity from the
 * guide fragment, and finishes the fragment's activity. Any exception is printed and swallowed, so
 * the switch may simply not happen.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.activity.EmptyActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

class LaunchEmptyActivityRunnable implements Runnable {
    final GuideFragment f;

    LaunchEmptyActivityRunnable(GuideFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        try {
            DownloadHelper.clearActivityState();
            Intent intent = new Intent(f.getActivity(), EmptyActivity.class);
            f.startActivity(intent);
            f.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
