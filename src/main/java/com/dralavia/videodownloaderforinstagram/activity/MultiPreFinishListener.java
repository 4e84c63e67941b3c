package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.FinishCallback;

class MultiPreFinishListener implements FinishCallback {
    final MultiPreActivity activity;

    MultiPreFinishListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean facebook) {
        activity.finish();
    }
}
