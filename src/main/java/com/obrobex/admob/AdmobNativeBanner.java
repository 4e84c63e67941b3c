package com.obrobex.admob;

import unnamed.NativeBannerAdapter;

public class AdmobNativeBanner extends NativeBannerAdapter {
    String unitId;
    int adStyle = 1;
    int layoutId = R$layout.ad_native_banner;
    int rootLayoutId = R$layout.ad_native_banner_root;

    @Override
    public String getAdName() {
        return "AdmobNativeBanner@" + formatAdId(unitId);
    }

}
