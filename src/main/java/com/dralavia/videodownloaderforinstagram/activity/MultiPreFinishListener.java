/*
 * Finishes MultiPreActivity when its ad flow ends, ignoring the shown flag, the same as the image
 * preview listener.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import unnamed.AdListener;

class MultiPreFinishListener implements AdListener {
    final MultiPreActivity activity;

    MultiPreFinishListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished(boolean shown) {
        activity.finish();
    }
}
