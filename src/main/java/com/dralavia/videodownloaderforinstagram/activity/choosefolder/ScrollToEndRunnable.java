package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

class ScrollToEndRunnable implements Runnable {
    final SaveDirSelectActivity activity;

    ScrollToEndRunnable(SaveDirSelectActivity o) {
        activity = o;
    }

    @Override
    public void run() {
        activity.pathScroll.fullScroll(70);
    }
}
