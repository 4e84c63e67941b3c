/*
 * Finishes ImagePreActivity once its ad flow ends, whether or not the ad was shown, because the
 * shown flag is ignored.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.AdListener;

class ImagePreFinishListener implements AdListener {
    final ImagePreActivity activity;

    ImagePreFinishListener(ImagePreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished(boolean shown) {
        activity.finish();
    }
}
