/*
 * Checks a cookie header string for a logged-in Instagram session and clears Instagram cookies
 * from the WebView CookieManager. hasSession is a static check on a string. clearInstagramCookies
 * runs on the shared object from getInstance. It only acts on API level 21 or higher, and only
 * when the host already has cookies.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.regex.Pattern;

public class InstagramCookieManager {
    private static InstagramCookieManager instance;
    public static String baseUrl = "https://www.instagram.com/";
    /**
     * Each pattern needs the name at the start or after a semicolon, and at least one value
     * character. "csrftoken=a; sessionid=b" matches, while "sessionid=; x=1" and "xsessionid=b" do
     * not.
     */
    private static final Pattern SESSION = Pattern.compile("(^|;\\s*)sessionid=[^;\\s]+");
    private static final Pattern USER_ID = Pattern.compile("(^|;\\s*)ds_user_id=[^;\\s]+");
    /**
     * Appended after "name=", this gives an empty value with an expiry in the past, scoped to the
     * .instagram.com domain and the root path.
     */
    private static final String EXPIRED = "; Domain=.instagram.com; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT";

    /** A logged-in Instagram session: sessionid and ds_user_id both hold a value. */
    public static boolean hasSession(String cookie) {
        return cookie != null && SESSION.matcher(cookie).find() && USER_ID.matcher(cookie).find();
    }

    /**
     * Creates the single shared object lazily on first call; the class keeps no per-instance
     * state.
     */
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
            // Below API level 11 a leading dot is stripped, so ".instagram.com" becomes
            // "instagram.com".
            if (Build.VERSION.SDK_INT < 11 && host.startsWith(".")) {
                host = host.substring(1);
            }
            if (Build.VERSION.SDK_INT >= 21 && !TextUtils.isEmpty(CookieManager.getInstance().getCookie(host))) {
                // Each name is overwritten with an empty value for the host itself. This only runs
                // when the host already has cookies.
                CookieManager.getInstance().setCookie(host, "ig_did=");
                CookieManager.getInstance().setCookie(host, "rur=");
                CookieManager.getInstance().setCookie(host, "csrftoken=");
                CookieManager.getInstance().setCookie(host, "shbid=");
                CookieManager.getInstance().setCookie(host, "shbts=");
                CookieManager.getInstance().setCookie(host, "ds_user_id=");
                CookieManager.getInstance().setCookie(host, "sessionid=");
                CookieManager.getInstance().setCookie(host, "urlgen=");
                // The session lives in .instagram.com domain cookies: expire those too.
                for (String name : new String[]{"ds_user_id", "sessionid", "csrftoken"}) {
                    CookieManager.getInstance().setCookie(host, name + "=" + EXPIRED);
                }
                // flush writes the changed cookies to persistent storage, so the cleared session
                // is not restored from disk.
                CookieManager.getInstance().flush();
            }
        }
    }
}
