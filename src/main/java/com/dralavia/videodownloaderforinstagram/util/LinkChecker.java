package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Utility class to check link validity
 */
public class LinkChecker {
    
    private LinkChecker() {
    }

    private static LinkChecker instance;

    public static LinkChecker getInstance() {
        if (instance == null) {
            instance = new LinkChecker();
        }
        return instance;
    }

    /**
     * Check if URL is YouTube link
     * @param url URL to check
     * @return true if YouTube link
     */
    public boolean isYoutubeLink(String url) {
        return url.toLowerCase().contains("youtube");
    }

    /**
     * Check if link is duplicate of previous link
     * @param context Android context
     * @param lastLink Last downloaded link
     * @param currentLink New link to validate
     * @return true if duplicate and not expired
     */
    public boolean isDuplicateLink(Context context, String lastLink, String currentLink) {
        if (!TextUtils.isEmpty(lastLink) && !TextUtils.isEmpty(currentLink)) {
            try {
                if (lastLink.contains("?") && currentLink.contains("?")) {
                    String link = lastLink.substring(0, lastLink.indexOf("?"));
                    return !TextUtils.isEmpty(link) && currentLink.contains(link)
                            && !(ExpiredUrlCache.getInstance(context).isExpiredUrl(currentLink));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AnalyticsUtil.reportException(context, "CheckUrl/existLink", e, false);
            }
        }
        return false;
    }
}
