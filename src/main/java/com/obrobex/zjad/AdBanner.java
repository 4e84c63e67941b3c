/*
 * Native banner adapter variant that reports a name built from its banner id and supplies its own
 * banner and root layout resources.
 */
package com.obrobex.zjad;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.NativeBannerAdapter;

public class AdBanner extends NativeBannerAdapter {


    String bannerId;

    @Override
    public String getName() {
        return "ZJAdBanner@" + formatAdId(bannerId);
    }

    int layoutId = R.layout.ad_native_banner;

    int rootLayoutId = R.layout.ad_native_banner_root;


}
