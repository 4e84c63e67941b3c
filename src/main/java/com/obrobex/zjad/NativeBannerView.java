/*
 * Serves a locally stored house ad as a native ad. load picks a candidate from the configuration,
 * inflates its banner layout, wires the tap handler and starts decoding the images on background
 * threads. It reports the view at once, before the images arrive. destroy, inside lock, drops the
 * listener, the shown images and the bitmaps.
 */
package com.obrobex.zjad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;

import java.io.File;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.AbstractBaseTask;
import unnamed.AdCallbacks;
import unnamed.AdConfigItem;
import unnamed.AdConfigUtil;
import unnamed.AdError;

/**
 * The house ad of a native waterfall: the first ad of the configured list ("house_ads", a JSON array of
 * {id, package, image, image2, url}) whose app is not installed and whose images are on disk. Its two
 * images are decoded off the main thread; a tap opens its store link and counts the click.
 */
public class NativeBannerView extends AbstractBaseTask {
    final Object lock = new Object();
    Bitmap bitmap;
    Bitmap bitmap2;
    ImageView imageView;
    ImageView imageView2;
    AdCallbacks.AdEventListener listener;
    String adId;

    @Override
    public void load(Activity activity, AdConfigItem ad, AdCallbacks.AdEventListener l) {
        listener = l;
        // With no activity there is nothing to read the configuration from or inflate with, so
        // load fails as it does for an empty list.
        BannerInfo info = activity == null ? null : pick(activity);
        if (info == null) {
            if (l != null) {
                l.onAdLoadFailed(activity, new AdError("ZJNativeBanner:no house ad"));
            }
            return;
        }
        adId = info.adId;
        View adView = LayoutInflater.from(activity).inflate(R.layout.ad_house_banner, null);
        imageView = (ImageView) adView.findViewById(R.id.house_ad_image);
        imageView2 = (ImageView) adView.findViewById(R.id.house_ad_image2);
        adView.setOnClickListener(new StoreClickListener(this, info, activity));
        // One thread per image; the second thread starts only when the ad has a second image path.
        new Thread(new BitmapLoadTask(this, info, activity)).start();
        if (!TextUtils.isEmpty(info.imagePath2)) {
            new Thread(new BitmapLoadTask2(this, info, activity)).start();
        }
        if (l != null) {
            // Reported before the bitmaps are decoded, so the banner can appear empty until the
            // threads finish.
            l.onAdLoaded(activity, adView);
        }
    }

    private BannerInfo pick(Activity activity) {
        try {
            // The array order is the priority: the first ad that passes both checks wins. For
            // example, if ad 0's image file is missing and ad 1's app is not installed, ad 1 is
            // shown. A malformed array or entry is logged and gives null.
            JSONArray ads = new JSONArray(AdConfigUtil.getString(activity, "house_ads", "[]"));
            for (int i = 0; i < ads.length(); i++) {
                BannerInfo info = BannerInfo.fromJson(ads.getJSONObject(i));
                if (TextUtils.isEmpty(info.imagePath) || !new File(info.imagePath).exists()
                        || TextUtils.isEmpty(info.clickUrl)) {
                    continue;
                }
                // An ad without a package name is never skipped for being installed.
                if (!TextUtils.isEmpty(info.packageName) && AppUtils.isAppInstalled(activity, info.packageName)) {
                    continue;
                }
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void destroy(Activity activity) {
        synchronized (lock) {
            listener = null;
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            if (imageView2 != null) {
                imageView2.setImageDrawable(null);
            }
            bitmap = null;
            bitmap2 = null;
        }
    }

    @Override
    public String getName() {
        // E.g. id "abcdef12" gives "ZJNativeBanner@***ef12"; before a successful load the id is
        // null and the suffix is empty.
        return "ZJNativeBanner@" + formatAdId(adId);
    }
}
