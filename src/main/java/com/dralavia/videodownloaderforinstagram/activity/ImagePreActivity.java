/*
 * Full-size image preview with an interstitial ad on exit. initData loads the image, preferring
 * the local file and falling back to a remote link chosen by file type. When the interstitial mode
 * is "1", it also preloads ad slot 5. The back key then shows that ad and hands off to
 * ImagePreFinishListener instead of calling finish itself.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.KeyEvent;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.base.BasePreActivity;
import com.dralavia.videodownloaderforinstagram.common.ZoomImageView;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.AdManager;

public class ImagePreActivity extends BasePreActivity {

    private ZoomImageView zoomImageView;

    @Override
    public void initView() {
        zoomImageView = (ZoomImageView) findViewById(R.id.iv_zoom);
    }

    @Override
    public void initData() {
        // fileInfo is inherited from BasePreActivity; when it is null after super.initData, no
        // image is loaded and no ad is requested.
        super.initData();

        FileInfo fileInfo = this.fileInfo;
        if (fileInfo == null) {
            return;
        }

        if (new File(fileInfo.getFilePath()).exists()) {
            Glide.with(this).load(this.fileInfo.getFilePath()).into(zoomImageView);
        } else {
            // Without a local copy, type 0 loads the image link and type 3 the download link; any
            // other type leaves the view empty.
            switch (this.fileInfo.getFileType()) {
                case 0: {
                    Glide.with(this).load(this.fileInfo.getImageLink()).into(zoomImageView);
                    break;
                }
                case 3: {
                    Glide.with(this).load(this.fileInfo.getDownloadLink()).into(zoomImageView);
                    break;
                }
                default:
                    break;

            }
        }
        if (AbTestUtil.getInterstitialAdMode(this).equals("1")) {
            // 有广告
            AdManager.getInstance().loadAd(this, 5);
        }

        AnalyticsUtil.logEventAndMark(this, "ImagePreActivity", "查看图片", "");

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pre;
    }

    @Override
    public String getPageName() {
        return "图片详情页面";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping the view reference and Glide's memory cache lets the loaded bitmap be freed.
        zoomImageView = null;
        Glide.get(this).clearMemory();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回时展示广告
            if (AbTestUtil.getInterstitialAdMode(this).equals("1")) {
                // 有广告
                AppUtils.incrementKeyBackAdCount(this);
                AdManager.getInstance().setListener(new ImagePreFinishListener(this));
                AdManager.getInstance().showAd(this, 5);
            } else {
                finish();
            }
            // Back is consumed in both branches, so in ad mode this method never finishes the
            // screen itself.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
