package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.FinishCallback;

class ImagePreFinishListener implements FinishCallback {
    final ImagePreActivity activity;

    ImagePreFinishListener(ImagePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean facebook) {
        activity.finish();
    }
}
