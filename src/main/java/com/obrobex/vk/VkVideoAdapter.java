/*
 * Names a myTarget video ad in mediation as VKVideo@ followed by the formatted ad id.
 */
package com.obrobex.vk;

import unnamed.VideoAdapter;

public class VkVideoAdapter extends VideoAdapter {

    String adId;
    boolean loaded = false;

    @Override
    public String getName() {
        return "VKVideo@" + formatAdId(adId);
    }
}
