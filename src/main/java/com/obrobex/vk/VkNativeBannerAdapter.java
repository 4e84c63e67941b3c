/*
 * Names a myTarget native banner in mediation as VKNativeBanner@ followed by the formatted ad id,
 * and holds the default banner layouts in fields.
 */
package com.obrobex.vk;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.NativeBannerAdapter;

public class VkNativeBannerAdapter extends NativeBannerAdapter {

    String adId;

    int bannerRootLayoutId = R.layout.ad_native_banner_root;
    int bannerLayoutId = R.layout.ad_native_banner;

    @Override
    public String getName() {
        return "VKNativeBanner@" + formatAdId(adId);
    }
}
