/*
 * A Handler that keeps a reference to a GuideFragment and switches on each message's what code.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Handler;
import android.os.Message;

class HostHandler extends Handler {
    final GuideFragment f;

    HostHandler(GuideFragment f) {
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

}
