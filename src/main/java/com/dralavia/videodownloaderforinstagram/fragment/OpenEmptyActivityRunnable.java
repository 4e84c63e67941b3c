/*
 * Replaces the host activity with EmptyActivity. It clears DownloadHelper's activity state, starts
 * EmptyActivity with the event's link in the fromLink extra, then finishes the current activity.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.Intent;

import com.dralavia.videodownloaderforinstagram.activity.EmptyActivity;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

import unnamed.OpenLinkEvent;

class OpenEmptyActivityRunnable implements Runnable {
    final OpenLinkEvent event;
    final DownloadUrlFragment fragment;

    OpenEmptyActivityRunnable(DownloadUrlFragment downloadUrlFragment, OpenLinkEvent openLinkEvent) {
        this.fragment = downloadUrlFragment;
        this.event = openLinkEvent;
    }

    @Override
    public void run() {
        try {
            DownloadHelper.clearActivityState();
            Intent intent = new Intent(this.fragment.getActivity(), EmptyActivity.class);
            intent.putExtra("fromLink", this.event.link);
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
