package com.obrobex.zjad;

import org.json.JSONObject;

/** One house ad: its two local images and the store link it opens. */
public class BannerInfo {
    String adId;
    String packageName;
    String imagePath;
    String imagePath2;
    String clickUrl;

    static BannerInfo fromJson(JSONObject object) {
        BannerInfo info = new BannerInfo();
        info.adId = object.optString("id");
        info.packageName = object.optString("package");
        info.imagePath = object.optString("image");
        info.imagePath2 = object.optString("image2");
        info.clickUrl = object.optString("url");
        return info;
    }
}
