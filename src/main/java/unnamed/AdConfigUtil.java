package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.ads.consent.ConsentStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Remote configuration. The downloaded configuration can't be had: its values are read from a local
 * store (SharedPreferences {@link #PREFS_NAME}, one string per key), with the call site's default as fallback.
 */
public class AdConfigUtil {

    public static final String PREFS_NAME = "remote_config";

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getRemoteString(Context context, String key, String def) {
        return getString(context, key, def);
    }

    public static String getString(Context context, String key, String def) {
        if (context == null) {
            return def;
        }
        String value = store(context).getString(key, null);
        return value == null ? def : value;
    }

    public static int getInt(Context context, String key, int def) {
        try {
            return Integer.parseInt(getString(context, key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        String value = getString(context, key, null);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        return value.equals("1") || value.equalsIgnoreCase("true");
    }

    /** The recommendation config: a JSON object, "" when none. */
    public static String getRecommendConfig(Context context) {
        return getString(context, "recommend_config", "");
    }

    /** The whole configuration as a JSON object ("" when empty). */
    public static String getConfigJson(Context context) {
        if (context == null) {
            return "";
        }
        Map<String, ?> all = store(context).getAll();
        if (all.isEmpty()) {
            return "";
        }
        return new JSONObject(all).toString();
    }

    /** Selects the publisher account, 0..2. */
    public static int getAccountIndex(Context context) {
        return getInt(context, "account_index", 0);
    }

    /** JSON array of ad source keys for a native position, "" keeps the default order. */
    public static String getNativeOrder(Context context, String positionKey) {
        return getString(context, "native_order_" + positionKey, "");
    }

    public static String getInterstitialOrder(Context context, String positionKey) {
        return getString(context, "interstitial_order_" + positionKey, "");
    }

    public static ConsentStatus getConsentStatus(Context context) {
        try {
            return ConsentStatus.valueOf(getString(context, "consent_status", ConsentStatus.UNKNOWN.name()));
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    /** True when the ad text holds a word of the "ad_block_words" JSON array. */
    public static boolean isAdTextBlocked(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            JSONArray words = new JSONArray(getString(context, "ad_block_words", "[]"));
            String lower = text.toLowerCase();
            for (int i = 0; i < words.length(); i++) {
                String word = words.optString(i).toLowerCase();
                if (!TextUtils.isEmpty(word) && lower.contains(word)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Counts a click on a house ad (by ad id and click type). */
    public static void recordClick(Activity activity, String adId, int type) {
        if (activity == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("ad_clicks", Context.MODE_PRIVATE);
        String key = adId + "_" + type;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
