package com.dralavia.videodownloaderforinstagram.activity;

/**
 * Closes FunnyAdActivity when the ad reports either completion or a user close; both callbacks
 * finish it the same way.
 */
class FunnyAdCloseListener implements com.obrobex.funnyad.core.AdCloseListener {
    final FunnyAdActivity activity;

    FunnyAdCloseListener(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
