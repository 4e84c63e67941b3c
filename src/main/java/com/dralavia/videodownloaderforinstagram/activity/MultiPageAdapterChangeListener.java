/*
 * Adapter-change listener for the ViewPager in MultiPreActivity; onAdapterChanged has an empty
 * body, so swapping the pager's adapter triggers no action here.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

class MultiPageAdapterChangeListener implements ViewPager.OnAdapterChangeListener {
    final MultiPreActivity activity;

    MultiPageAdapterChangeListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {

    }
}
