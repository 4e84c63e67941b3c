/*
 * Acts only when the drawer finishes opening. It hides the soft keyboard, passing the view pager,
 * and posts a DrawerChangedEvent on the default EventBus. Slide, state-change and close events are
 * ignored.
 */
package com.dralavia.videodownloaderforinstagram;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

import org.greenrobot.eventbus.EventBus;

import unnamed.DrawerChangedEvent;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity mainActivity;

    DrawerStateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        DownloadHelper.hideKeyboard(mainActivity, mainActivity.viewPager);
        EventBus.getDefault().post(new DrawerChangedEvent());
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }
}
