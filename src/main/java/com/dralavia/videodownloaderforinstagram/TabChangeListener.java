/*
 * Reacts to tab selection in MainActivity's ViewPager. Each known index updates the link tab
 * colour and logs analytics, and the history tab also clears the red dot. After any selection the
 * keyboard is hidden and a ready splash ad is shown. The scroll callbacks are left empty.
 */
package com.dralavia.videodownloaderforinstagram;

import androidx.viewpager.widget.ViewPager;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.User;

import unnamed.SplashAd;
import unnamed.RedDotEvent;

/**
 * MainActivity 的 ViewPager 页面切换监听器。
 */
class TabChangeListener implements ViewPager.OnPageChangeListener {
  final MainActivity activity;

  TabChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  // Called with the index of the newly selected tab.
  @Override
  public void onPageSelected(int position) {
    // 0=FB, 1=Instagram, 2=History
    switch (position) {
      case 0:
        activity.setLinkTabColor(false);
        AnalyticsUtil.logEventAndMark(activity, "fb、URL、下载的tab点击次数", "点击FB tab", "");
        break;
      case 1:
        activity.setLinkTabColor(false);
        AnalyticsUtil.logEventAndMark(activity, "click tab", "Instagram", "");
        // Modules 0 and 1 each log their own URL-tab event; any other module value logs only the
        // generic Instagram event.
        if (User.getInstance(activity).getCurrentModule() == 0) {
          AnalyticsUtil.logEventAndMark(activity, "fb、URL、下载的tab点击次数", "点击URL Ins tab", "");
        }
        if (User.getInstance(activity).getCurrentModule() == 1) {
          AnalyticsUtil.logEventAndMark(activity, "fb、URL、下载的tab点击次数", "点击URL FB tab", "");
        }
        break;
      case 2:
        // RedDotEvent(false) is posted only when User reports that the dot is showing.
        if (User.getInstance(activity).isShowRedDot()) {
          org.greenrobot.eventbus.EventBus.getDefault().post(new RedDotEvent(false));
        }

        // Only the history tab passes true; indexes 0 and 1 pass false, and any other index leaves
        // the colour unchanged.
        activity.setLinkTabColor(true);
        AnalyticsUtil.logEventAndMark(activity, "click tab", "History", "");
        AnalyticsUtil.logEventAndMark(activity, "fb、URL、下载的tab点击次数", "点击History tab", "");
        break;
    }
    // Hide keyboard when switching tabs
    DownloadHelper.hideKeyboard(activity, activity.viewPager);

    // This runs for every selection, including indexes outside 0 to 2, so a ready splash ad can
    // appear on any tab switch.
    if (SplashAd.getInstance().isReady()) {
      SplashAd.getInstance().show(MainTabActivity.getActivityOrRestart(activity));
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }
}
