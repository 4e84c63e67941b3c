/*
 * A native banner adapter that carries a unit id, an ad style and two layout resources, and names
 * itself with a prefix plus its formatted unit id.
 */
package com.obrobex.admob;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.NativeBannerAdapter;

public class AdmobNativeBanner extends NativeBannerAdapter {
    /**
     * This has no initializer, so until it is set, formatAdId receives null.
     */
    String unitId;
    int adStyle = 1;
    int layoutId = R.layout.ad_native_banner;
    int rootLayoutId = R.layout.ad_native_banner_root;

    @Override
    public String getName() {
        return "AdmobNativeBanner@" + formatAdId(unitId);
    }

}
