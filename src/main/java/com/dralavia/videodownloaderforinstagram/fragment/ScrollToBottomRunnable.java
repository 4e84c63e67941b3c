package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.Context;
import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;

/**
 * Smooth-scrolls the fragment's scroll view to a fixed vertical offset chosen by whether the saved
 * tip text and the guideFacebookCard are visible.
 */
class ScrollToBottomRunnable implements Runnable {
    final DownloadUrlFragment fragment;

    ScrollToBottomRunnable(DownloadUrlFragment downloadUrlFragment) {
        this.fragment = downloadUrlFragment;
    }

    @Override
    public void run() {
        // Offsets in dp: 270 with tip and card visible, 190 with the tip only, 220 with the card
        // only and 140 with neither. The card adds 80 dp and the tip 50, and AppUtils.dpToPx
        // converts the result for the activity.
        if (this.fragment.savedTipText.getVisibility() == View.VISIBLE) {
            if (this.fragment.guideFacebookCard != null && this.fragment.guideFacebookCard.getVisibility() == View.VISIBLE) {
                this.fragment.scrollView.smoothScrollTo(0, AppUtils.dpToPx((Context) this.fragment.activityRef.get(), 270.0f));
            } else {
                this.fragment.scrollView.smoothScrollTo(0, AppUtils.dpToPx((Context) this.fragment.activityRef.get(), 190.0f));
            }
        } else if (this.fragment.guideFacebookCard == null || this.fragment.guideFacebookCard.getVisibility() != View.VISIBLE) {
            this.fragment.scrollView.smoothScrollTo(0, AppUtils.dpToPx((Context) this.fragment.activityRef.get(), 140.0f));
        } else {
            this.fragment.scrollView.smoothScrollTo(0, AppUtils.dpToPx((Context) this.fragment.activityRef.get(), 220.0f));
        }
    }
}
