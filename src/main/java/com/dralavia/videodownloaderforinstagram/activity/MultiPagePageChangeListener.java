package com.dralavia.videodownloaderforinstagram.activity;

import androidx.viewpager.widget.ViewPager;

class MultiPagePageChangeListener implements ViewPager.e {
    final MultiPreActivity activity;

    MultiPagePageChangeListener(MultiPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset == 0) {
            activity.currentPosition = position;
            activity.refreshCurrentPage();
        }
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void b(int position) {
        activity.indexText.setText(position + 1 + "/" + activity.fileInfoList.size());

        activity.currentFileInfo = activity.fileInfoList.get(position);
    }
}
