/*
 * Reorders and prunes an AdConfigItem list to match an order given as a JSON array of token
 * strings. Each filter maps its tokens to a class name and code and finds the matching entry
 * through findAdItem. It then replaces the list's contents with those matches in token order.
 */
package com.obrobex.config;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.AdConfigItem;

import com.obrobex.admob.AdmobHelper;
import com.obrobex.vk.VkPrivacyHelper;
import com.obrobex.zjad.AppUtils;

public class AdOrderFilter {

    /**
     * Tokens a-i-h, a-i-m, a-i-r and vk pick entries. Unknown tokens and entries no token names
     * are dropped, and a repeated token adds the same entry twice. Example: ["vk","a-i-h"] over
     * [h, m, n, r] leaves [n, h].
     */
    public static ArrayList<AdConfigItem> filterInterstitialOrder(String order, ArrayList<AdConfigItem> ads) {
        // A null or empty order keeps the list as built.
        if (order == null || order.equals("")) {
            return ads;
        } else {
            try {
                JSONArray array = new JSONArray(order);
                ArrayList<AdConfigItem> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String adString = array.getString(i);
                    AdConfigItem ad = null;
                    if (adString.equals("a-i-h")) {
                        ad = findAdItem(AdmobHelper.interstitialClassName, "h", ads);
                    } else if (adString.equals("a-i-m")) {
                        ad = findAdItem(AdmobHelper.interstitialClassName, "m", ads);
                    } else if (adString.equals("a-i-r")) {
                        ad = findAdItem(AdmobHelper.interstitialClassName, "r", ads);
                    } else if (adString.equals("vk")) {
                        ad = findAdItem(VkPrivacyHelper.interstitialClassName, "n", ads);
                    }

                    if (ad != null) {
                        result.add(ad);
                    }
                }

                // The list changes only after the whole array has been read, so an order that
                // fails to parse leaves ads untouched.
                ads.clear();
                ads.addAll(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ads;
    }

    /**
     * Same scheme for native lists, with the extra token s for the AppUtils banner view entry.
     * Like the interstitial filter, it mutates and returns the list it was given.
     */
    public static ArrayList<AdConfigItem> filterNativeOrder(String order, ArrayList<AdConfigItem> ads) {
        if (order == null || order.equals("")) {
            return ads;
        } else {
            try {
                JSONArray array = new JSONArray(order);
                ArrayList<AdConfigItem> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String adString = array.getString(i);
                    AdConfigItem ad = null;
                    if (adString.equals("a-n-h")) {
                        ad = findAdItem(AdmobHelper.nativeCardClassName, "h", ads);
                    } else if (adString.equals("a-n-m")) {
                        ad = findAdItem(AdmobHelper.nativeCardClassName, "m", ads);
                    } else if (adString.equals("a-n-r")) {
                        ad = findAdItem(AdmobHelper.nativeCardClassName, "r", ads);
                    } else if (adString.equals("vk")) {
                        ad = findAdItem(VkPrivacyHelper.nativeCardClassName, "n", ads);
                    } else if (adString.equals("s")){
                        ad = findAdItem(AppUtils.nativeBannerViewClassName, "n", ads);
                    }

                    if (ad != null) {
                        result.add(ad);
                    }
                }

                ads.clear();
                ads.addAll(result);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ads;

    }

    /**
     * Returns the first entry whose class name equals className and whose code matches, or null
     * when none does. Codes match when both are empty, or when both are non-empty and either equal
     * or the entry's code is "n". An empty code and a non-empty one never match.
     */
    public static AdConfigItem findAdItem(String className, String code, ArrayList<AdConfigItem> ads) {
        AdConfigItem ad = null;

        for (AdConfigItem item : ads) {
            if (item.getClassName().equals(className)) {
                if (TextUtils.isEmpty(code) && TextUtils.isEmpty(item.getCode())) {
                    //都为空
                    ad = item;
                    break;
                } else if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(item.getCode())) {
                    //都不为空
                    if (code.equals(item.getCode()) || "n".equals(item.getCode())) {
                        // Because of the "n" rule, an entry coded "n" answers any non-empty
                        // requested code for its class.
                        ad = item;
                        break;
                    }
                }
            }
        }
        return ad;
    }

}
