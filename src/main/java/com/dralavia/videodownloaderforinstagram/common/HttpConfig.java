package com.dralavia.videodownloaderforinstagram.common;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;

/** The User-Agent of the link page's page requests: the remote "user_agent" value, else the system's browser one. */
public class HttpConfig {

    public static String getUserAgent(Context context) {
        String userAgent = AbTestUtil.getUserAgent(context);
        if (TextUtils.isEmpty(userAgent) && context != null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent", "");
        }
        return TextUtils.isEmpty(userAgent) ? "Mozilla/5.0" : userAgent;
    }
}
