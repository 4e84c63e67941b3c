/*
 * Keeps MultiPreActivity in step with its ViewPager: selecting a page updates the counter text and
 * currentFileInfo, and a settled scroll updates currentPage and refreshes fragments.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import androidx.viewpager.widget.ViewPager;

class MultiPagePageChangeListener implements ViewPager.OnPageChangeListener {
    final MultiPreActivity activity;

    MultiPagePageChangeListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of exactly 0 means the pager rests on a page, so fragments refresh only at
        // rest, not mid-swipe.
        if (positionOffset == 0) {
            activity.currentPage = position;
            activity.updatePageFragments();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The counter is 1-based: position 2 in a list of 5 shows 3/5.
        activity.numberText.setText(position + 1 + "/" + activity.fileInfoList.size());

        activity.currentFileInfo = activity.fileInfoList.get(position);
    }
}
