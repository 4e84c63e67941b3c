package com.dralavia.videodownloaderforinstagram.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

public class InstagramCookieManager {
    private static InstagramCookieManager instance;
    public static String baseUrl = "https://www.instagram.com/";

    public static InstagramCookieManager getInstance() {
        if (instance == null) {
            synchronized (InstagramCookieManager.class) {
                if (instance == null) {
                    instance = new InstagramCookieManager();
                }
            }
        }
        return instance;
    }

    public void clearInstagramCookies(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (CookieManager.getInstance() == null) {
                return;
            }
            if (Build.VERSION.SDK_INT < 11 && host.startsWith(".")) {
                host = host.substring(1);
            }
            if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(CookieManager.getInstance().getCookie(host))) {
                CookieManager.getInstance().setCookie(host, "ig_did=");
                CookieManager.getInstance().setCookie(host, "rur=");
                CookieManager.getInstance().setCookie(host, "csrftoken=");
                CookieManager.getInstance().setCookie(host, "shbid=");
                CookieManager.getInstance().setCookie(host, "shbts=");
                CookieManager.getInstance().setCookie(host, "ds_user_id=");
                CookieManager.getInstance().setCookie(host, "sessionid=");
                CookieManager.getInstance().setCookie(host, "urlgen=");
                CookieManager.getInstance().flush();
            }
        }
    }
}
