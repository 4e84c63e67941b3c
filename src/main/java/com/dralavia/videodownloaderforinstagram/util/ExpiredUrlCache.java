/*
 * Keeps a map of expired entries keyed by id, built once from a JSON array stored in preferences
 * when the shared instance is created. It answers whether a URL equals any entry's download link.
 * Later changes to the stored array are not read again.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.Expired;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpiredUrlCache {

    private static ExpiredUrlCache instance;
    private HashMap<Long, Expired> expiredMap = new HashMap();

    private ExpiredUrlCache(Context context) {
        parseExpiredList(context);
    }

    public static ExpiredUrlCache getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is used only to read preferences during construction.
            instance = new ExpiredUrlCache(context.getApplicationContext());
        }
        return instance;
    }

    private String readExpiredPrefs(Context context) {
        SharedPreferences prefs = AdStatePrefs.getPreferences(context);
        return prefs.getString("expired_array", "");
    }

    private void parseExpiredList(Context context) {
        String json = readExpiredPrefs(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                // A duplicate id replaces the earlier entry. A parse error keeps the entries read
                // so far, drops the rest, and is reported instead of crashing.
                JSONArray arr = new JSONArray(json);
                for (int i = 0; i < arr.length(); i++) {
                    Expired expired = new Expired();
                    expired.parseJson(arr.getJSONObject(i));
                    expiredMap.put(expired.getId(), expired);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AnalyticsUtil.reportException(context, "ExpiredUtils/parse", e, false);
            }
        }
    }

    /**
     * Linear scan over all entries with exact string equality; a null url never matches.
     */
    public boolean isExpiredUrl(String url) {
        if (expiredMap != null) {
            for (Long id : expiredMap.keySet()) {
                if (expiredMap.get(id).getDownloadLink().equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }
}
