/*
 * Turns remote and local configuration read through AdConfigUtil into feature switches, ad
 * timings, link checks and localized strings for the rest of the app. Most string switches replace
 * an empty value with a default and count as on only for exactly "1", and several first check a
 * debug test flag on User that can force them on but never off. The Instagram and Facebook URL
 * prefixes are built once into static lists, merged from built-in entries and two config sources,
 * and kept until onExit or clearInstagramUrls empties them. getConfigString picks a per-language
 * string from a JSON config by a stored language index or by the device locale, falling back to an
 * app string resource.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.User;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdConfigUtil;
import unnamed.ErrorReporter;

public class AbTestUtil {
    /**
     * Filled lazily by getInstagramUrls; an empty list means not yet built, so clearing it makes
     * the next lookup rebuild it from config.
     */
    private static ArrayList<String> instagramUrls = new ArrayList<>();
    /**
     * Filled lazily by getFacebookUrls under the same empty-means-rebuild rule.
     */
    private static ArrayList<String> facebookUrls = new ArrayList<>();

    /**
     * 新评分功能开关，默认为true
     */
    public static boolean isNewRateEnabled(Context context) {
        // Read through the boolean getter, so no empty-string fallback is applied here, unlike the
        // string-based switches below.
        return AdConfigUtil.getBoolean(context, "is_enable_new_rate", true);
    }

    /**
     * 新评分方案开关 1=开，默认为1
     */
    public static boolean isNewRatePlanEnabled(Context context) {
        // In debug mode a set test flag forces the switch on; a cleared flag does not force it
        // off, and the remote value still decides.
        if (User.getInstance(context).isDebugEnable()){
            if (User.getInstance(context).isTestNewRatePlan()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_new_rate_plan", "1");
        // An empty remote value counts as the default, so only an explicit value other than "1"
        // turns the switch off; "0" and "true" both give false.
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result.equals("1");
    }

    /**
     * Private功能开关 1=开
     */
    public static boolean isPrivateEnabled(Context context) {
        // Below API level 21 the switch is off whatever the remote value is.
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_private", "1");
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result.equals("1");
    }

    /**
     * 显示名开关 1=开
     */
    public static boolean isShowNameEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isEnableShowName()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_show_name", "1");
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result.equals("1");
    }

    public static boolean isSplashAdEnabled(Context context) {
        String result = AdConfigUtil.getRemoteString(context, "is_enable_splash_ad", "-1");
        if (TextUtils.isEmpty(result)) {
            result = "-1";
        }
        // The default "-1" is not "1", so the splash ad stays off unless the config explicitly
        // sends "1".
        return result.equals("1");
    }

    public static boolean isAddLoginSafeTipEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestAddLoginSafeTip()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_add_login_safe_tip", "0");
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    public static boolean isTopNotificationEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestShowTopNotification()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_top_notirication", "0");
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    public static boolean isPayDialogEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestNewPayDialog()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_pay_dialog", "0");
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    public static boolean isRateUsEnabled(Context context) {
        // With no context no config can be read, so the default (on) is returned directly.
        if (context == null){
            return true;
        }
        String result = AdConfigUtil.getRemoteString(context, "is_show_rate_us", "1");
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result.equals("1");
    }

    public static boolean isIabEnabled(Context context) {
        // 0 off, 1 on, default 1
        String result = AdConfigUtil.getRemoteString(context, "is_enable_iab", "1");
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result.equals("1");
    }

    /**
     * 是否在子线程处理监听事件
     */
    public static boolean isListenerInThreadEnabled(Context context) {
        if (context == null){
            return true;
        }
        return AdConfigUtil.getBoolean(context, "is_enable_listener_in_thread", true);
    }

    protected static boolean isLogEnabled(Context context) {
        if (context == null){
            return true;
        }
        return AdConfigUtil.getBoolean(context, "use_log", true);
    }

    public static boolean isDownloadPrivate(Context context) {
        if (context == null){
            return false;
        }
        // Defaults to false both here and when the context is null above.
        return AdConfigUtil.getBoolean(context, "is_download_private", false);
    }

    /**
     * 解绑下载服务开关 1=开，默认为0
     */
    public static boolean isUnbindDownloadServiceEnabled(Context context) {
        String result = AdConfigUtil.getRemoteString(context, "is_unbind_download_service_65", "0");
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    /**
     * 新开关1=开, 0=关, 默认为0
     */
    public static boolean isBitdownloaderTaskEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestNewBitdownloaderTask()) {
                return true;
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "is_enable_bitdownloader_task", "0");
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    private static String[] getLanguageList(Context context) {
        // Default order; positions must line up with the per-language arrays in string_config,
        // because getStringByLocale uses the matched position as the array index.
        String[] sLanguageList = new String[]{"en", "zh-TW", "zh", "pt", "ja", "in-ID", "ms", "tl-PH", "hi", "th", "ar", "da", "de", "es", "fr", "it", "ko", "nl", "pl", "ru", "sk", "tr", "uk"};
        try {
            String langList = AdConfigUtil.getString(context, "language_list", "");
            if (!TextUtils.isEmpty(langList)) {
                // A remote array replaces the default whole rather than extending it;
                // sLanguageList is reassigned only after every element parsed, so malformed JSON
                // leaves the default in place.
                JSONArray jsonArray = new JSONArray(langList);
                String[] remoteList = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    remoteList[i] = jsonArray.getString(i);
                }
                sLanguageList = remoteList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sLanguageList;
    }

    public static int getDelayShowAd(Context context) {
        // 1000*60*60*24*14 = 1,209,600,000, which still fits in an int (max about 2.1 billion); it
        // is fourteen days if read as milliseconds.
        return AdConfigUtil.getInt(context, "delay_show_ad", 1000 * 60 * 60 * 24 * 14);
    }

    private static ArrayList<String> getFacebookUrls(Context context) {
        if (facebookUrls == null) {
            facebookUrls = new ArrayList<>();
        }
        // Built only while empty: the two built-in prefixes first, then the recommend config's
        // support_facebook field, then the support_facebook config string, skipping entries
        // already present.
        if (facebookUrls.size() == 0) {
            facebookUrls.add("https://www.facebook.com/");
            facebookUrls.add("https://m.facebook.com/");
            try {
                String facebookUrlString = "";
                String recommendString = AdConfigUtil.getRecommendConfig(context);
                if (!TextUtils.isEmpty(recommendString)) {
                    JSONObject jsonObject = new JSONObject(recommendString);
                    if (jsonObject.has("support_facebook")) {
                        facebookUrlString = jsonObject.optString("support_facebook", "");
                        // The field holds a JSON array stored as a string, so it is parsed again;
                        // an exception here also skips the second source, and whatever was added
                        // so far stays cached until the list is cleared.
                        JSONArray jsonArray = new JSONArray(facebookUrlString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!facebookUrls.contains(jsonArray.getString(i))) {
                                facebookUrls.add(jsonArray.getString(i));
                            }
                        }
                    }
                }
                facebookUrlString = AdConfigUtil.getString(context, "support_facebook", "");
                if (!TextUtils.isEmpty(facebookUrlString)) {
                    JSONArray jsonArray = new JSONArray(facebookUrlString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!facebookUrls.contains(jsonArray.getString(i))) {
                            facebookUrls.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return facebookUrls;
    }

    private static ArrayList<String> getInstagramUrls(Context context) {
        if (instagramUrls == null) {
            instagramUrls = new ArrayList<>();
        }
        // Same merge as getFacebookUrls, starting from eight built-in http and https prefixes for
        // ig.me and instagram.com and reading the support_instagram keys.
        if (instagramUrls.size() == 0) {
            instagramUrls.add("https://www.ig.me/");
            instagramUrls.add("http://www.ig.me/");
            instagramUrls.add("https://ig.me/");
            instagramUrls.add("http://ig.me/");
            instagramUrls.add("http://www.instagram.com");
            instagramUrls.add("http://instagram.com");
            instagramUrls.add("https://www.instagram.com");
            instagramUrls.add("https://instagram.com");
            try {
                String facebookUrlString = "";
                String recommendString = AdConfigUtil.getRecommendConfig(context);
                if (!TextUtils.isEmpty(recommendString)) {
                    JSONObject jsonObject = new JSONObject(recommendString);
                    if (jsonObject.has("support_instagram")) {
                        facebookUrlString = jsonObject.optString("support_instagram", "");
                        JSONArray jsonArray = new JSONArray(facebookUrlString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!instagramUrls.contains(jsonArray.getString(i))) {
                                instagramUrls.add(jsonArray.getString(i));
                            }
                        }
                    }
                }
                facebookUrlString = AdConfigUtil.getString(context, "support_instagram", "");
                if (!TextUtils.isEmpty(facebookUrlString)) {
                    JSONArray jsonArray = new JSONArray(facebookUrlString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (!instagramUrls.contains(jsonArray.getString(i))) {
                            instagramUrls.add(jsonArray.getString(i));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instagramUrls;
    }

    public static boolean isInstagramLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        ArrayList<String> urls = getInstagramUrls(context);
        for (String item : urls) {
            if (url.toLowerCase().startsWith(item.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFacebookLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        // The first call builds the Facebook list from config, so later calls reuse the cached
        // prefixes.
        ArrayList<String> urls = getFacebookUrls(context);
        for (String item : urls) {
            if (url.toLowerCase().startsWith(item.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTwitterLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any occurrence of twitter.com anywhere in the string counts, not only at the host
        // position.
        if (url.contains("twitter.com")) {
            return true;
        }
        return false;
    }

    /**
     * 清除instagramUrls缓存
     */
    public static void clearInstagramUrls() {
        if (instagramUrls != null) {
            instagramUrls.clear();
        }
    }

    /**
     * 5星评论跳转至应用市场评论
     * 默认为false
     */

    public static boolean isFiveStarToGpEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "five_star_to_gp", false);
    }

    /**
     * 下载广告的间隔
     */
    public static int getDownloadAdSpace(Context context) {
        // 5000 * 60 = 300,000 is the default when the config has no value.
        return AdConfigUtil.getInt(context, "download_ad_space", 5000 * 60);
    }

    /**
     * 是否从后台进入展示广告
     */
    public static boolean isFullFromBackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return AdConfigUtil.getBoolean(context, "is_enable_full_from_back", false);
    }

    /**
     * 是否展示弹窗
     */
    public static boolean isLoginDialogStyleEnabled(Context context) {
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestLoginDialog()) {
                return true;
            }
        }
        // The default "-1" marks that no remote value arrived.
        String result = AdConfigUtil.getRemoteString(context, "login_dialog_style", "-1");
        // 在记录到有效配置值之前，每次都上报在线配置值
        if (!User.getInstance(context).isHaveLoginScale()) {
            if (TextUtils.isEmpty(result)) {
                AnalyticsUtil.logEventWithParam(context, "登陆页面概率", "没有获取到值，value is empty,采用老功能");
            } else {
                switch (result) {
                    case "-1":
                        AnalyticsUtil.logEventWithParam(context, "登陆页面概率", "没有获取到在线配置值，采用默认-1，采用老功能");
                        break;
                    case "0":
                        AnalyticsUtil.logEventWithParam(context, "登陆页面概率", "获取到在线配置值0,默认老到功能");
                        User.getInstance(context).setHaveLoginScale(true);
                        User.getInstance(context).save(context);
                        break;
                    case "1":
                        AnalyticsUtil.logEventWithParam(context, "登陆页面概率", "获取到在线配置值1,采用对话框样式");
                        User.getInstance(context).setHaveLoginScale(true);
                        User.getInstance(context).save(context);
                        break;
                    default:
                        AnalyticsUtil.logEventWithParam(context, "登陆页面概率", "在线获取到配置值 = " + result);
                        break;
                }
            }
        }
        // Empty becomes "0" only after the reporting above, so an empty value is still logged as
        // empty; "-1" and every other value that is not "1" also give false.
        if (TextUtils.isEmpty(result)) {
            result = "0";
        }
        return result.equals("1");
    }

    /**
     * 获取广告显示的间隔
     * 默认为10s
     */
    public static int getKeyBackFullAdSpace(Context context) {
        // 10 * 1000 = 10,000 is the default interval.
        return AdConfigUtil.getInt(context, "key_back_full_ad_space", 10 * 1000);
    }

    /**
     * 是否开启点击返回时显示广告
     * 默认为true
     */
    public static boolean isKeyBackFullAdEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "enable_key_back_show_full_ad", true);
    }

    /**
     * 返回时展示广告的次数
     * 默认为0
     */
    public static int getKeyBackFullAdCount(Context context) {
        return AdConfigUtil.getInt(context, "key_back_full_ad_count", 0);
    }

    /**
     * 下载完成后弹出全屏的广告次数
     * 默认为3
     */
    public static int getDownloadFinishedFullAdCount(Context context) {
        return AdConfigUtil.getInt(context, "download_finished_full_ad_count", 3);
    }

    /**
     * 下载完成后弹出全屏广告的间隔
     * 默认为45分钟
     */
    public static int getDownloadFinishedFullAdSpace(Context context) {
        // 45 * 1000 * 60 = 2,700,000 is the default interval.
        return AdConfigUtil.getInt(context, "download_finished_full_ad_space", 45 * 1000 * 60);
    }

    /**
     * 是否开启下载完成后弹出全屏广告功能
     * 默认为true
     */
    public static boolean isDownloadFinishedFullAdEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "enable_download_finished_show_full_ad", true);
    }

    /**
     * 新的全屏广告策略
     * 默认为1
     */
    public static String getUserNewFullAdTactics(Context context) {
        // Returns the raw string rather than a boolean, so callers compare it themselves; the
        // debug override yields "1".
        if (User.getInstance(context).isDebugEnable()) {
            if (User.getInstance(context).isTestNewFullAdsTactics()) {
                return "1";
            }
        }
        String result = AdConfigUtil.getRemoteString(context, "user_new_full_ad_tactics", "1");
        if (TextUtils.isEmpty(result)) {
            result = "1";
        }
        return result;
    }

    /**
     * 图片预览页插屏广告模式 "1"=开
     */
    public static String getInterstitialAdMode(Context context) {
        // No empty check here, so an empty remote string reaches the caller unchanged.
        return AdConfigUtil.getRemoteString(context, "interstitial_ad_mode", "1");
    }

    /**
     * 新版facebook帮助图开关
     */
    public static boolean isNewHelpEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "is_enable_new_help", false);
    }

    public static String getPromotionApp(Context context) {
        return AdConfigUtil.getRemoteString(context, "promotion_app", "");
    }

    /**
     * 是否开启退出app广告功能
     */
    public static boolean isExitAppAdEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "enable_exit_app_ad", true);
    }

    /**
     * 是否启用控制器样式，默认为true
     */
    public static boolean isControllerStyleEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return AdConfigUtil.getBoolean(context, "is_enable_controller_style", true);
    }

    /**
     * 私密链接shortcode 长度
     */
    public static int getPrivateShortcodeLength(Context context) {
        return AdConfigUtil.getInt(context, "private_shortcode_length", 20);
    }

    /**
     * 自定义UserAgent
     */
    public static String getUserAgent(Context context) {
        if (context == null) {
            return "";
        }
        return AdConfigUtil.getString(context, "user_agent", "");
    }

    public static int getSplashAdSpace(Context context) {
        return AdConfigUtil.getInt(context, "splash_ad_space", 10 * 1000);
    }

    /**
     * 推荐url
     */
    public static String getUrlRecommendApp(Context context) {
        return AdConfigUtil.getRemoteString(context, "url_recommend_app", "");
    }

    /**
     * 解析facebook tab 网页的js
     */
    public static String getFacebookTabImgJs(Context context) {
        if (context == null) {
            return "";
        }
        return AdConfigUtil.getString(context, "facebook_tab_img_js", "");
    }

    /**
     * 获取Facebook App包名
     */
    public static String getFbAppPackageName(Context context) {
        if (context == null) {
            return "";
        }
        String pkg = AdConfigUtil.getString(context, "fb_app_package_name", "");
        // An empty config value falls back to the built-in package name.
        if (TextUtils.isEmpty(pkg)) {
            pkg = "facebookvideodownloader.videodownloaderforfacebook";
        }
        return pkg;
    }

    public static int getSplashShowDuration(Context context) {
        // 3500 is returned both without a context and as the config default.
        if (context == null) {
            return 3500;
        }
        return AdConfigUtil.getInt(context, "splash_show_duration", 3500);
    }

    /**
     * 下载 Instagram 私有资源前的提醒开关，默认为true
     */
    public static boolean isInsDownloadEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "is_enable_ins_download", true);
    }

    /**
     * Facebook 引导链接
     */
    public static String getFacebookGuideLink(Context context) {
        return AdConfigUtil.getString(context, "facebook_guide_link", "https://play.google.com/store/apps/details?id=com.facebook.katana");
    }

    /**
     * 打开 Facebook 的链接
     */
    public static String getFacebookUrl(Context context) {
        return AdConfigUtil.getString(context, "facebook_url", "https://www.facebook.com/");
    }

    /**
     * 自动弹出评分开关，默认为true
     */
    public static boolean isAutoRateEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "is_enable_auto_rate", true);
    }

    public static boolean isProfileEnabled(Context context) {
        return AdConfigUtil.getBoolean(context, "is_enable_profile", true);
    }

    /**
     * Instagram 帖子显示复制按钮
     */
    public static boolean isShowCopyButtons(Context context, String url) {
        // The link test runs first, so the config switch is read only for Instagram links.
        return isInstagramLink(context, url) && AdConfigUtil.getBoolean(context, "is_show_copy_buttons", true);
    }

    public static boolean isShowProfile(Context context) {
        return AdConfigUtil.getBoolean(context, "is_show_profile", true);
    }

    public static boolean isTabColorFixed(Context context) {
        return AdConfigUtil.getBoolean(context, "is_tab_color_fixed", false);
    }

    public static boolean isWebLink(String url) {
        // WEB_URL must match the whole string, so a URL embedded in other text fails.
        return !TextUtils.isEmpty(url) && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * 退出应用时清除缓存的链接列表
     */
    public static void onExit() {
        // Empties both cached prefix lists so the next link check rebuilds them from current
        // config.
        clearInstagramUrls();
        if (facebookUrls != null) {
            facebookUrls.clear();
        }
    }

    public static String getConfigString(Context context, int id, String key) {
        String result = "";
        try {
            // string_config is a JSON object whose keys map to arrays of per-language strings,
            // ordered like the language list.
            String config = AdConfigUtil.getRemoteString(context, "string_config", "");
            if (!TextUtils.isEmpty(config)) {
                JSONObject obj = new JSONObject(config);
                // getJSONArray throws when the key is absent or not an array; the catch reports it
                // and result stays empty, leading to the resource fallback.
                JSONArray arr = obj.getJSONArray(key);
                // The stored index defaults to -1, meaning no choice made, so the device locale
                // decides; a stored index past the array end leaves result empty.
                int langageIndex = PreferenceUtil.getInt2(context, "langage_index", -1);
                if (langageIndex < 0) {
                    result = getStringByLocale(context, arr);
                } else if (langageIndex < arr.length()) {
                    result = arr.optString(langageIndex, "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        // Any empty outcome (no config, missing key, out-of-range index, empty entry) falls back
        // to the app string resource id.
        if (TextUtils.isEmpty(result)) {
            return context.getString(id);
        } else {
            return result;
        }
    }

    private static String getStringByLocale(Context context, JSONArray arr) {
        String result = "";
        try {
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            String country = locale.getCountry();
            String[] langList = getLanguageList(context);
            int index = -1;
            // Entries with a hyphen match language plus country, the rest language alone, and the
            // first match wins; locale zh_TW matches "zh-TW" at position 1, while zh_CN skips it
            // and matches "zh" at position 2.
            for (int i = 0; i < langList.length; i++) {
                String l = langList[i];
                if (l.contains("-")) {
                    if (l.equals(lang + "-" + country)) {
                        index = i;
                        break;
                    }
                } else {
                    if (l.equals(lang)) {
                        index = i;
                        break;
                    }
                }
            }
            // A locale not in the list, or a match past the array end, yields empty, which
            // getConfigString turns into the resource fallback.
            if (index >= 0 && index < arr.length()) {
                result = arr.optString(index, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(context, e);
        }
        return result;
    }
}
