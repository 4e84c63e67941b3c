/*
 * Full-screen host for an ad view. initData turns fullscreen off, builds the ad view and shows it
 * in the layout's container. onDestroy and the back key each destroy the view and turn fullscreen
 * back on. The field is nulled after destroy, so the second path skips it.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.AdResponse;

public class FunnyAdActivity extends BaseActivity {

    private FrameLayout adContainer;

    com.obrobex.funnyad.core.FunnyAdView funnyAdView;

    @Override
    public void initView() {
        adContainer = (FrameLayout) findViewById(R.id.ly_funny_ad);
    }

    @Override
    public void initData() {
        try {
            AppUtils.setFullscreen(this,false);
            // The ad view is built on the activity returned by
            // MainTabActivity.getActivityOrRestart rather than on this screen.
            funnyAdView = new com.obrobex.funnyad.core.FunnyAdView(MainTabActivity.getActivityOrRestart(this), new FunnyAdCallback(this));
            funnyAdView.setCloseListener(new FunnyAdCloseListener(this));
            funnyAdView.show(adContainer, true);

        } catch (Exception e) {
            // Setup failures are reported and swallowed, which leaves the screen open with an
            // empty container.
            e.printStackTrace();
            AnalyticsUtil.reportException(this, "BasePreActivity/showFunnyAd", e,
                    false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_funny_ad;
    }

    final AdResponse buildAdList() {
        AdResponse adList = new AdResponse(new FunnyAdViewListener(this));
        // The stored big-card value is passed only when debug mode is on; otherwise an empty
        // string is used.
        String bigCard = User.getInstance(this).isDebugEnable() ? User
                .getInstance(this).getBigCard() : "";
        adList.addAll(com.obrobex.config.AdConfig
                .getFunnyAds(this, bigCard, 0.0F));
        return adList;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.setFullscreen(this,true);

        if (funnyAdView != null) {
            funnyAdView.destroy(this);
            funnyAdView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (funnyAdView != null) {
                AppUtils.setFullscreen(this,true);
                funnyAdView.destroy(this);
                funnyAdView = null;
            }
            finish();
        }
        // After finish, the back key still falls through to default handling instead of being
        // consumed.
        return super.onKeyDown(keyCode, event);
    }
}
