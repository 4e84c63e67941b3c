package com.obrobex.zjad;

import unnamed.NativeBannerAdapter;

public class AdBanner extends NativeBannerAdapter {


    String bannerId;

    @Override
    public String describe() {
        return "ZJAdBanner@" + formatId(bannerId);
    }

    int layoutId = R.layout.ad_native_banner;

    int rootLayoutId = R.layout.ad_native_banner_root;


}
