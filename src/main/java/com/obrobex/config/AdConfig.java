/*
 * Builds, for each ad placement, an ordered list of AdConfigItem entries. Each entry pairs a
 * loader class name and a short code with an AdRequest that carries ad ids and extras. Each public
 * getter fixes a placement key and its unit ids, then hands them to buildNativeAds or
 * buildInterstitialAds. Those builders add entries in a fixed sequence and then let AdOrderFilter
 * reorder and prune the list in place. The order used is the caller's order string or, when that
 * is empty, the order stored through AdConfigUtil for the placement key. getPublisherId stands
 * apart from the builders and picks an id by the account index AdConfigUtil returns.
 */
package com.obrobex.config;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.AdConfigItem;
import unnamed.AdConfigUtil;
import unnamed.AdPositionKey;
import unnamed.AdRequest;
import unnamed.AdxIdProvider;
import unnamed.BannerAdUnit;
import unnamed.InterstitialAdUnit;
import unnamed.InterstitialSlotId;
import unnamed.InterstitialSlotKey;
import unnamed.NativeSlotId;
import unnamed.NativeSlotKey;
import unnamed.TestModeFlag;

import com.obrobex.admob.AdmobHelper;
import com.obrobex.vk.VkPrivacyHelper;
import com.obrobex.zjad.AppUtils;

public class AdConfig {

    // Publisher id for the account index; unknown indexes fall back to the first account
    public static String getPublisherId(Context context){

        switch (AdConfigUtil.getAccountIndex(context)){
            case 0:
                return "YOUR_PUBLISHER_ID_1";
            case 1:
                return "YOUR_PUBLISHER_ID_2";
            case 2:
                return "YOUR_PUBLISHER_ID_3";
            default:
                return "YOUR_PUBLISHER_ID_1";
        }
    }


    /**
     * Native list for the R_N_HistoryTop key; layoutId, order and coverWidth pass unchanged to
     * buildNativeAds.
     */
    public static ArrayList<AdConfigItem> getHistoryTopAds(Context context, int layoutId, String order, float coverWidth){

        AdPositionKey adPositionKey = new AdPositionKey("R_N_HistoryTop");

        BannerAdUnit hUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        BannerAdUnit mUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        NativeSlotKey nativeSlotKey = new NativeSlotKey("YOUR_SLOT_KEY");
        NativeSlotId nativeSlotId = new NativeSlotId("YOUR_SLOT_ID");
        BannerAdUnit rUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        return buildNativeAds(context, layoutId, order, adPositionKey, coverWidth, hUnit, mUnit, nativeSlotKey, nativeSlotId, rUnit);
    }

    /**
     * AD_R_N is the only key for which buildNativeAds adds an adx_id extra, and it adds it to the
     * first request only.
     */
    public static ArrayList<AdConfigItem> getRNAds(Context context, int layoutId, String order, float coverWidth){

        AdPositionKey adPositionKey = new AdPositionKey("AD_R_N");

        BannerAdUnit hUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        BannerAdUnit mUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        NativeSlotKey nativeSlotKey = new NativeSlotKey("YOUR_SLOT_KEY");
        NativeSlotId nativeSlotId = new NativeSlotId("YOUR_SLOT_ID");
        BannerAdUnit rUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        return buildNativeAds(context, layoutId, order, adPositionKey, coverWidth, hUnit, mUnit, nativeSlotKey, nativeSlotId, rUnit);
    }

    /**
     * Same shape as the other native getters but keyed R_N_ExitApp, so an empty order is looked up
     * in storage under that key.
     */
    public static ArrayList<AdConfigItem> getExitAppAds(Context context, int layoutId, String order, float coverWidth){

        AdPositionKey adPositionKey = new AdPositionKey("R_N_ExitApp");

        BannerAdUnit hUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        BannerAdUnit mUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        NativeSlotKey nativeSlotKey = new NativeSlotKey("YOUR_SLOT_KEY");
        NativeSlotId nativeSlotId = new NativeSlotId("YOUR_SLOT_ID");
        BannerAdUnit rUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        return buildNativeAds(context, layoutId, order, adPositionKey, coverWidth, hUnit, mUnit, nativeSlotKey, nativeSlotId, rUnit);
    }

    /**
     * Interstitial list for I_ExitVideo. adChannel 1 or 2 replaces the h, m and r unit sets before
     * building, and any other value keeps the defaults declared above. The slot id is the same for
     * every channel.
     */
    public static ArrayList<AdConfigItem> getExitVideoAds(Context context, String order, int adChannel){

        AdPositionKey adPositionKey = new AdPositionKey("I_ExitVideo");

        InterstitialAdUnit hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        InterstitialAdUnit mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        InterstitialSlotKey interstitialSlotKey = new InterstitialSlotKey("YOUR_SLOT_KEY");
        InterstitialSlotId interstitialSlotId = new InterstitialSlotId("YOUR_SLOT_ID");
        InterstitialAdUnit rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        switch (adChannel){
            case 1:
                hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                break;
            case 2:
                hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                break;
        }

        return buildInterstitialAds(context, order, adPositionKey, hUnit, mUnit, interstitialSlotKey, interstitialSlotId, rUnit);
    }

    /**
     * Passes layoutId 0, so the AdmobHelper and VkPrivacyHelper requests get no layout_id extra,
     * while the final banner view entry still receives layout_id 0.
     */
    public static ArrayList<AdConfigItem> getFunnyAds(Context context, String order, float coverWidth){

        AdPositionKey adPositionKey = new AdPositionKey("R_N_Funny");

        BannerAdUnit hUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        BannerAdUnit mUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
        NativeSlotKey nativeSlotKey = new NativeSlotKey("YOUR_SLOT_KEY");
        NativeSlotId nativeSlotId = new NativeSlotId("YOUR_SLOT_ID");
        BannerAdUnit rUnit = new BannerAdUnit("YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        return buildNativeAds(context, 0, order, adPositionKey, coverWidth, hUnit, mUnit, nativeSlotKey, nativeSlotId, rUnit);
    }

    /**
     * Interstitial list for AD_INTERSTITIAL, the only key for which buildInterstitialAds adds an
     * adx_id; adChannel selects the unit set as in getExitVideoAds.
     */
    public static ArrayList<AdConfigItem> getInterstitialAds(Context context, String order, int adChannel){

        AdPositionKey adKey = new AdPositionKey("AD_INTERSTITIAL");

        InterstitialAdUnit hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        InterstitialAdUnit mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        InterstitialSlotKey slotKey = new InterstitialSlotKey("YOUR_SLOT_KEY");
        InterstitialSlotId slotId = new InterstitialSlotId("YOUR_SLOT_ID");
        InterstitialAdUnit rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        switch (adChannel) {
            case 1:
                hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                break;
            case 2:
                hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                        "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");
                break;
        }

        return buildInterstitialAds(context, order, adKey, hUnit, mUnit, slotKey, slotId, rUnit);
    }

    /**
     * Splash list under I_Splash; it takes no channel argument, so the units declared here are
     * always the ones used.
     */
    public static ArrayList<AdConfigItem> getSplashAds(Context context, String order){

        AdPositionKey adKey = new AdPositionKey("I_Splash");

        InterstitialAdUnit hUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        InterstitialAdUnit mUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        InterstitialSlotKey slotKey = new InterstitialSlotKey("YOUR_SLOT_KEY");
        InterstitialSlotId slotId = new InterstitialSlotId("YOUR_SLOT_ID");
        InterstitialAdUnit rUnit = new InterstitialAdUnit("YOUR_AD_UNIT_ID_1",
                "YOUR_AD_UNIT_ID_2", "YOUR_AD_UNIT_ID_3");

        return buildInterstitialAds(context, order, adKey, hUnit, mUnit, slotKey, slotId, rUnit);
    }

    /**
     * Adds five entries in this sequence: AdmobHelper native card "h", "m", VkPrivacyHelper native
     * card "n", AdmobHelper native card "r", and an AppUtils native banner view "n" with an empty
     * ad id. For example, with layoutId 0, coverWidth 0 and an empty order whose stored value is
     * also empty, all five stay in this sequence and only the last request carries layout_id, set
     * to 0. The returned list is the same object AdOrderFilter mutates.
     */
    private static ArrayList<AdConfigItem> buildNativeAds(Context context, int layoutId, String order, AdPositionKey adKey,
                                                          float coverWidth, BannerAdUnit hUnit, BannerAdUnit mUnit, NativeSlotKey nativeSlotKey, NativeSlotId nativeSlotId, BannerAdUnit rUnit) {

        // h admob
        ArrayList<AdConfigItem> ads = new ArrayList<>();

        String className = AdmobHelper.nativeCardClassName;

        // Only this first request may carry adx_id; hk_id and sg_id come from the same unit as its
        // ad id.
        AdRequest request = new AdRequest(hUnit.getAdId());
        // Zero means no layout override here, so the key is left out rather than stored as 0.
        if (layoutId != 0) {
            request.getExtras().putInt("layout_id", layoutId);
        }
        // Only a positive width is written; 0 or a negative value leaves the cover_width key
        // absent.
        if (coverWidth > 0) {
            request.getExtras().putFloat("cover_width", coverWidth);
        }
        // The check compares the placement key string. With TestModeFlag enabled a fixed adx id is
        // written; otherwise the id comes from AdxIdProvider.
        if (adKey.getKey().equals("AD_R_N")) {
            if (TestModeFlag.isEnabled()) {
                request.getExtras().putString("adx_id", "YOUR_ADX_AD_UNIT_ID");
            } else {
                request.getExtras().putString("adx_id", AdxIdProvider.getNativeAdxId());
            }
        }
        request.getExtras().putString("hk_id", hUnit.getHkId());
        request.getExtras().putString("sg_id", hUnit.getSgId());

        // The class name plus code "h" is what AdOrderFilter.findAdItem matches for the token
        // a-n-h.
        ads.add(new AdConfigItem(className, "h", request));

        // m admob
        request = new AdRequest(mUnit.getAdId());
        if (layoutId != 0) {
            request.getExtras().putInt("layout_id", layoutId);
        }
        if (coverWidth > 0) {
            request.getExtras().putFloat("cover_width", coverWidth);
        }
        request.getExtras().putString("hk_id", mUnit.getHkId());
        request.getExtras().putString("sg_id", mUnit.getSgId());

        ads.add(new AdConfigItem(AdmobHelper.nativeCardClassName, "m", request));


        // Vk
        request = new AdRequest(nativeSlotId.getId());
        // The VkPrivacyHelper request gets layout_id only, with no cover_width, hk_id or sg_id
        // extras.
        if (layoutId != 0){
            request.getExtras().putInt("layout_id", layoutId);
        }

        ads.add(new AdConfigItem(VkPrivacyHelper.nativeCardClassName, "n", request));

        request = new AdRequest(rUnit.getAdId());
        if (layoutId != 0) {
            request.getExtras().putInt("layout_id", layoutId);
        }
        if (coverWidth > 0) {
            request.getExtras().putFloat("cover_width", coverWidth);
        }
        request.getExtras().putString("hk_id", rUnit.getHkId());
        request.getExtras().putString("sg_id", rUnit.getSgId());

        ads.add(new AdConfigItem(AdmobHelper.nativeCardClassName, "r", request));

        // This fallback entry has an empty ad id and is the one the native filter picks for the
        // token s.
        request = new AdRequest("");
        // Unlike the requests above, layout_id is written even when layoutId is 0.
        request.getExtras().putInt("layout_id", layoutId);

        ads.add(new AdConfigItem(AppUtils.nativeBannerViewClassName, "n", request));

        // Both branches filter. In the empty case the order AdConfigUtil stores for this placement
        // key is used first, and if that is empty too the filter keeps the build sequence.
        if (TextUtils.isEmpty(order)) {
            order = AdConfigUtil.getNativeOrder(context, adKey.getKey());
            AdOrderFilter.filterNativeOrder(order, ads);

        } else {
            AdOrderFilter.filterNativeOrder(order, ads);
        }
        return ads;
    }

    /**
     * Adds four entries: AdmobHelper interstitial "h" and "m", VkPrivacyHelper interstitial "n",
     * and AdmobHelper "r". It then filters them the same way buildNativeAds does.
     */
    private static ArrayList<AdConfigItem> buildInterstitialAds(Context context, String order, AdPositionKey adKey, InterstitialAdUnit hUnit, InterstitialAdUnit mUnit, InterstitialSlotKey slotKey, InterstitialSlotId slotId, InterstitialAdUnit rUnit) {

        ArrayList<AdConfigItem> ads = new ArrayList<>();

        String className = AdmobHelper.interstitialClassName;

        AdRequest request = new AdRequest(hUnit.getAdId());
        request.getExtras().putString("hk_id", hUnit.getHkId());
        request.getExtras().putString("sg_id", hUnit.getSgId());
        // Each AdmobHelper request, h, m and r, carries the placement key as ad_position_key; the
        // VkPrivacyHelper request does not.
        request.getExtras().putString("ad_position_key", adKey.getKey());
        if (adKey.getKey().equals("AD_INTERSTITIAL")) {
            if (TestModeFlag.isEnabled()) {
                request.getExtras().putString("adx_id", "YOUR_ADX_AD_UNIT_ID");
            } else {
                request.getExtras().putString("adx_id", AdxIdProvider.getInterstitialAdxId());
            }
        }

        ads.add(new AdConfigItem(className, "h", request));

        request = new AdRequest(mUnit.getAdId());
        request.getExtras().putString("hk_id", mUnit.getHkId());
        request.getExtras().putString("sg_id", mUnit.getSgId());
        request.getExtras().putString("ad_position_key", adKey.getKey());

        ads.add(new AdConfigItem(className, "m", request));


        // The VkPrivacyHelper request holds only the slot id and no extras.
        request = new AdRequest(slotId.getId());

        ads.add(new AdConfigItem(VkPrivacyHelper.interstitialClassName, "n", request));

        request = new AdRequest(rUnit.getAdId());
        request.getExtras().putString("hk_id", rUnit.getHkId());
        request.getExtras().putString("sg_id", rUnit.getSgId());
        request.getExtras().putString("ad_position_key", adKey.getKey());

        ads.add(new AdConfigItem(className, "r", request));

        // An empty order is replaced by the stored interstitial order for this key. The filter
        // reorders ads in place, so its return value is not needed here.
        if (TextUtils.isEmpty(order)) {
            order = AdConfigUtil.getInterstitialOrder(context, adKey.getKey());
            AdOrderFilter.filterInterstitialOrder(order, ads);
        } else {
            AdOrderFilter.filterInterstitialOrder(order, ads);
        }

        return ads;
    }

}
