/*
 * Shows a full-screen promotion for another app. Tapping the image logs a click, opens its Play
 * Store listing through AdConfig and finishes. Tapping close logs and finishes. The promo drawable
 * is loaded with Glide without animation, and Glide's memory cache is cleared on destroy.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.myview.MyImageView;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;

public class PromoTorsaviaActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Views other than the image and the close button fall through without action.
        switch (v.getId()) {
            case R.id.promo_torsavia:
                AnalyticsUtil.logEventAndMark(this, "inshot推广对话框", "点击推广", "");
                AdConfig.getInstance().openUrl(this,
                        "https://play.google.com/store/apps/details?id=com.camerasideas.instashot");
                finish();
                break;
            case R.id.close:
                AnalyticsUtil.logEventAndMark(this, "inshot推广对话框", "点击关闭", "");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup right after super.onCreate needs the layout from getLayoutId to be set
        // already.
        MyImageView promoTorsavia = findViewById(R.id.promo_torsavia);
        promoTorsavia.setOnClickListener(this);
        Glide.with(this).load(R.drawable.promo_torsavia).dontAnimate().into(promoTorsavia);

        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every image Glide holds in memory, not only this promo, once the screen is gone.
        Glide.get(this).clearMemory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.promo_torsavia_dialog;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

}
