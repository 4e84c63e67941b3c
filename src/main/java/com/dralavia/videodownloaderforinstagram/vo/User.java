/*
 * Keeps app-wide settings, counters and timestamps in one in-memory User instance, backed by a
 * single JSON string stored under "user_info" in the preferences from AdStatePrefs. getInstance
 * creates the instance once, and the constructor assigns defaults before parse overlays whatever
 * the stored JSON holds, key by key. Callers read and change state through the getters and
 * setters, which touch only memory. Storage changes only when save(Context) turns the fields back
 * into one JSON string and writes it. The getters isEnableGa and isEnableFabric reset their flag
 * to true once more than seven days have passed since the matching error time.
 */
package com.dralavia.videodownloaderforinstagram.vo;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FacebookCheck;

/**
 * Every setter changes only this object, and nothing reaches storage until save(Context) runs. A
 * change made without a later save is lost when the process ends, because the next process
 * rebuilds the instance from the stored JSON.
 */
public class User {
    /**
     * These are the values meant for screenOrientation. Portrait (0) is both the constructor's
     * value and parse's fallback when "screen_orientation" is missing.
     */
    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 0;
    /**
     * Created lazily by getInstance and then reused for the life of the process. parse runs only
     * on that first creation, so the stored JSON is not read again afterwards.
     */
    private static User user;
    private String bigCard;
    private boolean closeMultiDownload;
    private int currentModule;
    private String downloadDir;
    private boolean isDownloadFBPrivate;
    private int downloadFinishedFullAdCount;
    private int downloadFinishedNumber;
    private boolean isDownloadInsPrivate;
    private boolean downloadVideoCover;
    private int downloadedNum;
    private boolean enableFabric;
    private boolean enableGa;
    /**
     * Epoch milliseconds that isEnableFabric subtracts from System.currentTimeMillis(). The parse
     * fallback of 0 puts the seven-day window far in the past, so the flag then reads true.
     */
    private long fabricErrorTime;
    /**
     * The constructor gives this no value, so it stays null when the stored record can't be
     * parsed. Otherwise parse supplies "" for a missing key.
     */
    private String fbUserAccountID;
    private String fbUserName;
    private int fileLocation;
    private long firstOpenAppTime;
    private String full;
    /**
     * Epoch milliseconds compared with the current time in isEnableGa, in the same way
     * fabricErrorTime is used by isEnableFabric.
     */
    private long gaErrorTime;
    private boolean guideFacebook;
    private boolean isHaveLoginScale;
    private boolean haveShowRetentionDialog;
    private boolean hasShowFacebookVideoDialog;
    private boolean isHomeLightScale;
    private boolean isDebugEnable;
    private boolean isDownloaded;
    private boolean isEnableLocate;
    private boolean isEnableNewLogin;
    private boolean isEnableNewNav;
    private boolean isEnableShowName;
    private boolean isMoreMenuNewStyle;
    private boolean isNewDownloadStyleScale;
    private boolean isNewUser;
    private boolean isNightMode;
    private boolean isRemoveAd;
    private boolean isShowNewHomeStyle;
    private boolean isShowRateDialog;
    private boolean isShowShareAppRed;
    private boolean isShowTopNotification;
    /**
     * The constructor sets this to the current time, but a successful parse replaces it with the
     * stored value or 0. The current time survives only when the record fails to parse.
     */
    private long lastRequestFullAdTime;
    private String lastSetDate;
    private long lastShowDownloadFinishedFullAdTime;
    private long lastShowFullAdTime;
    private long lastShowKeyBackFullAdTime;
    private String newDownloadPath;
    private long openAppTimes;
    private String removeAdOriginalPrice;
    private String removeAdPrice;
    private int screenOrientation;
    private int showKeyBackFullAdCount;
    private boolean showRedDot;
    private int showUpdateDialogNumber;
    private boolean testAddLoginSafeTip;
    private boolean testLoginDialog;
    private boolean testNewBitdownloaderTask;
    private boolean testNewDownloadList;
    private boolean testNewFbFragmentGuid;
    private boolean testNewFullAdsTactics;
    private boolean testNewHistoryAd;
    private boolean testNewPayDialog;
    private boolean testNewRatePlan;
    private boolean testShowTopNotification;
    /**
     * Like fbUserAccountID, this stays null if parsing fails, and is "" when the key is merely
     * absent.
     */
    private String userFBCookie;
    private String userInsCookie;
    private boolean mute;
    /**
     * Kept only in memory, because neither parse nor save touches it. It therefore starts false in
     * every new process until setReboot is called.
     */
    private boolean isReboot;

    /**
     * Defaults assigned here are what callers see when the stored record is missing or invalid.
     * The only step in parse that can throw is building the JSONObject, which comes before every
     * setter, so a failed parse leaves all of these untouched.
     */
    private User(Context context) {
        this.isDebugEnable = false;
        this.bigCard = "";
        this.full = "";
        this.testNewRatePlan = false;
        this.enableGa = true;
        this.enableFabric = true;
        this.lastRequestFullAdTime = System.currentTimeMillis();
        this.downloadDir = "";
        this.mute = false;
        this.screenOrientation = 0;
        this.isNewUser = true;
        this.downloadedNum = 0;
        this.isShowShareAppRed = false;
        this.removeAdPrice = "";
        this.removeAdOriginalPrice = "";
        this.isEnableNewLogin = true;
        this.isShowRateDialog = false;
        this.isShowTopNotification = true;
        this.lastSetDate = "20191024";
        this.fileLocation = 0;
        this.isDownloaded = false;
        this.newDownloadPath = "";
        // parse repeats this FacebookCheck.check(context) branch with matching fallbacks, so a
        // record lacking these keys behaves like no record. A true result gives guideFacebook
        // false and currentModule 1; a false result gives true and 0.
        if (FacebookCheck.check(context)) {
            this.guideFacebook = false;
            this.currentModule = 1;
        } else {
            this.guideFacebook = true;
            this.currentModule = 0;
        }
        parse(context);
    }

    /**
     * Passes the application context to the constructor. The instance keeps no context of its own,
     * which is why save needs one on every call.
     */
    public static User getInstance(Context context) {
        if (user == null) {
            user = new User(context.getApplicationContext());
        }
        return user;
    }

    /**
     * Returns "" when nothing has been stored, and parse cannot build a JSONObject from that.
     */
    private String getUserInfo(Context context) {
        return AdStatePrefs.getPreferences(context).getString("user_info", "");
    }

    /**
     * Reads every key with an opt* call and its own fallback. A record missing some keys therefore
     * still loads, and each absent key takes the fallback written beside it instead of throwing.
     */
    private void parse(Context context) {
        String userInfo = getUserInfo(context);
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            // optBoolean and optString without a fallback return false and "" for a missing key.
            setDebugEnable(jsonObject.optBoolean("enable_debug"));
            setBigCard(jsonObject.optString("big_card"));
            setFull(jsonObject.optString("full"));
            setTestLoginDialog(jsonObject.optBoolean("test_login_dialog", false));
            setTestNewHistoryAd(jsonObject.optBoolean("test_new_history_ad", false));
            setTestNewRatePlan(jsonObject.optBoolean("test_new_rate_plan", false));
            setTestNewFbFragmentGuid(jsonObject.optBoolean("test_new_fb_fragment_guid", false));
            setTestNewPayDialog(jsonObject.optBoolean("test_new_pay_dialog", false));
            setTestNewDownloadList(jsonObject.optBoolean("test_new_download_list", false));
            setCloseMultiDownload(jsonObject.optBoolean("close_multi_download", false));
            setTestNewBitdownloaderTask(jsonObject.optBoolean("test_new_bitdownloader_task", false));
            setTestNewFullAdsTactics(jsonObject.optBoolean("test_new_full_ads_tactics", false));
            setTestShowTopNotification(jsonObject.optBoolean("test_show_top_notication", false));
            setTestAddLoginSafeTip(jsonObject.optBoolean("is_add_login_safe_tip", false));
            setFirstOpenAppTime(jsonObject.optLong("first_open_app_time", 0));
            setEnableGa(jsonObject.optBoolean("enable_ga", true));
            setGaErrorTime(jsonObject.optLong("ga_error_time", 0));
            setEnableFabric(jsonObject.optBoolean("enable_fabric", true));
            setFabricErrorTime(jsonObject.optLong("fabric_error_time", 0));
            setLastShowFullAdTime(jsonObject.optLong("last_show_full_ad_time", 0));
            setLastShowKeyBackFullAdTime(jsonObject.optLong("last_show_key_back_full_ad_time", 0));
            setLastShowDownloadFinishedFullAdTime(jsonObject.optLong("last_show_download_finished_full_ad_time", 0));
            setShowKeyBackFullAdCount(jsonObject.optInt("show_key_back_ad_count", 0));
            setDownloadFinishedFullAdCount(jsonObject.optInt("show_download_finished_ad_count", 0));
            setLastRequestFullAdTime(jsonObject.optLong("last_request_full_ad_time", 0));
            setDownloadFinishedNumber(jsonObject.optInt("download_finished_number", 0));
            setDownloadDir(jsonObject.optString("rename_download_dir", ""));
            setHasShowFacebookVideoDialog(jsonObject.optBoolean("has_show_facebook_video_dialog", false));
            setShowUpdateDialogNumber(jsonObject.optInt("show_update_dialog_number", 0));
            setShowRedDot(jsonObject.optBoolean("show_red_dot", false));
            setMute(jsonObject.optBoolean("mute", false));
            setDownloadVideoCover(jsonObject.optBoolean("download_video_cover", false));
            setScreenOrientation(jsonObject.optInt("screen_orientation", ORIENTATION_PORTRAIT));
            setNewUser(jsonObject.optBoolean("is_new_user", true));
            setDownloadedNum(jsonObject.optInt("downloaded_num", 0));
            setShowShareAppRed(jsonObject.optBoolean("is_share_app_red", false));
            // These fallbacks equal the constructor's branch, so the outcome does not depend on
            // whether a record exists but lacks these keys.
            if (FacebookCheck.check(context)) {
                setGuideFacebook(jsonObject.optBoolean("guide_facebook", false));
                setCurrentModule(jsonObject.optInt("current_module", 1));
            } else {
                setGuideFacebook(jsonObject.optBoolean("guide_facebook", true));
                setCurrentModule(jsonObject.optInt("current_module", 0));
            }
            // Reads a second key into the same field, using the value just loaded from
            // "last_request_full_ad_time" as its fallback. save writes only that first key, so
            // after any save this line keeps the first key's value. Example: 5000 stored under the
            // first key and no "last_show_exit_video_ad" gives 5000.
            setLastRequestFullAdTime(jsonObject.optLong("last_show_exit_video_ad", getLastRequestFullAdTime()));
            setRemoveAd(jsonObject.optBoolean("is_remove_ad", false));
            setRemoveAdPrice(jsonObject.optString("remove_ad_price", ""));
            setRemoveAdOriginalPrice(jsonObject.optString("remove_ad_original_price", ""));
            setEnableLocate(jsonObject.optBoolean("is_enable_locate", false));
            setEnableNewNav(jsonObject.optBoolean("is_enable_new_nav", false));
            setEnableShowName(jsonObject.optBoolean("is_enable_show_name", false));
            setMoreMenuNewStyle(jsonObject.optBoolean("is_more_menu_new_style", false));
            setUserInsCookie(jsonObject.optString("user_cookie", ""));
            setUserFBCookie(jsonObject.optString("user_fb_cookie", ""));
            setDownloadInsPrivate(jsonObject.optBoolean("download_private", false));
            setDownloadFBPrivate(jsonObject.optBoolean("download_fb_private", false));
            setEnableNewLogin(jsonObject.optBoolean("is_enable_new_login", true));
            setHaveShowRetentionDialog(jsonObject.optBoolean("have_show_retention_dialog", false));
            setOpenAppTimes(jsonObject.optLong("open_app_times", 0));
            setHaveLoginScale(jsonObject.optBoolean("have_login_scale", false));
            setHomeLightScale(jsonObject.optBoolean("home_light_scale", false));
            setNewDownloadStyleScale(jsonObject.optBoolean("new_download_style_scale", false));
            setShowRateDialog(jsonObject.optBoolean("is_show_rate_dialog", false));
            setShowTopNotification(jsonObject.optBoolean("is_show_top_notification", true));
            setLastSetDate(jsonObject.optString("last_set_date", "20191024"));
            setFileLocation(jsonObject.optInt("file_location", 0));
            setDownloaded(jsonObject.optBoolean("is_downloaded", false));
            setNightMode(jsonObject.optBoolean("is_night_mode", false));
            setNewDownloadPath(jsonObject.optString("new_download_path", ""));
            setFbUserAccountID(jsonObject.optString("fb_user_account_id", ""));
            setFbUserName(jsonObject.optString("fb_user_name", ""));
            setShowNewHomeStyle(jsonObject.optBoolean("is_show_new_home_style", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * save returns without waiting for the disk write.
     */
    private void saveUser(Context context, String userInfo) {
        AdStatePrefs.getPreferences(context).edit().putString("user_info", userInfo).apply();
    }

    public String getBigCard() {
        return this.bigCard;
    }

    public int getCurrentModule() {
        return this.currentModule;
    }

    public String getDownloadDir() {
        return this.downloadDir;
    }

    /**
     * Persisted under "show_download_finished_ad_count", a key that differs from the field name.
     */
    public int getDownloadFinishedFullAdCount() {
        return this.downloadFinishedFullAdCount;
    }

    public int getDownloadFinishedNumber() {
        return this.downloadFinishedNumber;
    }

    public int getDownloadedNum() {
        return this.downloadedNum;
    }

    /**
     * isEnableFabric reads this to decide whether enableFabric resets.
     */
    public long getFabricErrorTime() {
        return this.fabricErrorTime;
    }

    /**
     * May return null when the stored record could not be parsed, since the constructor leaves
     * this field unset.
     */
    public String getFbUserAccountID() {
        return this.fbUserAccountID;
    }

    public String getFbUserName() {
        return this.fbUserName;
    }

    public int getFileLocation() {
        return this.fileLocation;
    }

    public long getFirstOpenAppTime() {
        return this.firstOpenAppTime;
    }

    public String getFull() {
        return this.full;
    }

    public long getGaErrorTime() {
        return this.gaErrorTime;
    }

    /**
     * Holds whichever value parse kept last. See parse for how "last_show_exit_video_ad" can
     * override "last_show_full_ad_time"'s neighbour key "last_request_full_ad_time".
     */
    public long getLastRequestFullAdTime() {
        return this.lastRequestFullAdTime;
    }

    public String getLastSetDate() {
        return this.lastSetDate;
    }

    public long getLastShowDownloadFinishedFullAdTime() {
        return this.lastShowDownloadFinishedFullAdTime;
    }

    public long getLastShowFullAdTime() {
        return this.lastShowFullAdTime;
    }

    public long getLastShowKeyBackFullAdTime() {
        return this.lastShowKeyBackFullAdTime;
    }

    public String getNewDownloadPath() {
        return this.newDownloadPath;
    }

    public long getOpenAppTimes() {
        return this.openAppTimes;
    }

    public String getRemoveAdOriginalPrice() {
        return this.removeAdOriginalPrice;
    }

    public String getRemoveAdPrice() {
        return this.removeAdPrice;
    }

    /**
     * Returns whatever int was stored; nothing here limits it to ORIENTATION_PORTRAIT or
     * ORIENTATION_LANDSCAPE.
     */
    public int getScreenOrientation() {
        return this.screenOrientation;
    }

    /**
     * Persisted under "show_key_back_ad_count".
     */
    public int getShowKeyBackFullAdCount() {
        return this.showKeyBackFullAdCount;
    }

    public int getShowUpdateDialogNumber() {
        return this.showUpdateDialogNumber;
    }

    /**
     * Null after a failed parse, for the same reason as getFbUserAccountID.
     */
    public String getUserFBCookie() {
        return this.userFBCookie;
    }

    /**
     * Null after a failed parse. Otherwise it is the value stored under "user_cookie", or "" when
     * that key is absent.
     */
    public String getUserInsCookie() {
        return this.userInsCookie;
    }

    public boolean isCloseMultiDownload() {
        return this.closeMultiDownload;
    }

    public boolean isDebugEnable() {
        return this.isDebugEnable;
    }

    public boolean isDownloadFBPrivate() {
        return this.isDownloadFBPrivate;
    }

    public boolean isDownloadInsPrivate() {
        return this.isDownloadInsPrivate;
    }

    public boolean isDownloadVideoCover() {
        return this.downloadVideoCover;
    }

    public boolean isDownloaded() {
        return this.isDownloaded;
    }

    /**
     * Has a side effect. When more than 604,800,000 ms (86400000 * 7, which still fits in int)
     * have passed since fabricErrorTime, it sets enableFabric back to true. save persists that
     * result because it calls this getter. Example: an error time of 1,000 and a current time of
     * 700,000,000 give a gap of 699,999,000, so the flag becomes true.
     */
    public boolean isEnableFabric() {
        // re-enabled once a week has passed since the last error
        if (System.currentTimeMillis() - getFabricErrorTime() > 86400000 * 7) {
            this.enableFabric = true;
        }
        return this.enableFabric;
    }

    /**
     * Works like isEnableFabric but with gaErrorTime. Example: an error one day ago gives a gap of
     * 86,400,000 ms, which is below 604,800,000, so enableGa keeps whatever value it holds,
     * including false.
     */
    public boolean isEnableGa() {
        // re-enabled once a week has passed since the last error
        if (System.currentTimeMillis() - getGaErrorTime() > 86400000 * 7) {
            this.enableGa = true;
        }
        return this.enableGa;
    }

    public boolean isEnableLocate() {
        return this.isEnableLocate;
    }

    public boolean isEnableNewLogin() {
        return this.isEnableNewLogin;
    }

    public boolean isEnableNewNav() {
        return this.isEnableNewNav;
    }

    public boolean isEnableShowName() {
        return this.isEnableShowName;
    }

    public boolean isGuideFacebook() {
        return this.guideFacebook;
    }

    public boolean isHasShowFacebookVideoDialog() {
        return this.hasShowFacebookVideoDialog;
    }

    public boolean isHaveLoginScale() {
        return this.isHaveLoginScale;
    }

    public boolean isHaveShowRetentionDialog() {
        return this.haveShowRetentionDialog;
    }

    public boolean isHomeLightScale() {
        return this.isHomeLightScale;
    }

    public boolean isMoreMenuNewStyle() {
        return this.isMoreMenuNewStyle;
    }

    public boolean isMute() {
        return this.mute;
    }

    public boolean isNewDownloadStyleScale() {
        return this.isNewDownloadStyleScale;
    }

    public boolean isNewUser() {
        return this.isNewUser;
    }

    public boolean isNightMode() {
        return this.isNightMode;
    }

    /**
     * Always false in a fresh process until setReboot(true), because this value is never stored.
     */
    public boolean isReboot() {
        return this.isReboot;
    }

    public boolean isRemoveAd() {
        return this.isRemoveAd;
    }

    public boolean isShowNewHomeStyle() {
        return this.isShowNewHomeStyle;
    }

    public boolean isShowRateDialog() {
        return this.isShowRateDialog;
    }

    public boolean isShowRedDot() {
        return this.showRedDot;
    }

    public boolean isShowShareAppRed() {
        return this.isShowShareAppRed;
    }

    public boolean isShowTopNotification() {
        return this.isShowTopNotification;
    }

    public boolean isTestAddLoginSafeTip() {
        return this.testAddLoginSafeTip;
    }

    public boolean isTestLoginDialog() {
        return this.testLoginDialog;
    }

    public boolean isTestNewBitdownloaderTask() {
        return this.testNewBitdownloaderTask;
    }

    public boolean isTestNewDownloadList() {
        return this.testNewDownloadList;
    }

    public boolean isTestNewFbFragmentGuid() {
        return this.testNewFbFragmentGuid;
    }

    public boolean isTestNewFullAdsTactics() {
        return this.testNewFullAdsTactics;
    }

    public boolean isTestNewHistoryAd() {
        return this.testNewHistoryAd;
    }

    public boolean isTestNewPayDialog() {
        return this.testNewPayDialog;
    }

    public boolean isTestNewRatePlan() {
        return this.testNewRatePlan;
    }

    public boolean isTestShowTopNotification() {
        return this.testShowTopNotification;
    }

    /**
     * Builds a new JSONObject from the getters, so the stored record is replaced whole on each
     * save. Any key not listed here, such as "last_show_exit_video_ad", is dropped from storage.
     */
    public void save(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each key must match the key parse reads for the same field; renaming it on only one
            // side makes that value fall back to its default on the next launch. Several keys
            // differ from their field names, for example "rename_download_dir" for downloadDir.
            jsonObject.put("enable_debug", isDebugEnable());
            jsonObject.put("big_card", getBigCard());
            jsonObject.put("full", getFull());
            jsonObject.put("test_login_dialog", isTestLoginDialog());
            jsonObject.put("test_new_history_ad", isTestNewHistoryAd());
            jsonObject.put("test_new_rate_plan", isTestNewRatePlan());
            jsonObject.put("test_new_fb_fragment_guid", isTestNewFbFragmentGuid());
            jsonObject.put("test_new_pay_dialog", isTestNewPayDialog());
            jsonObject.put("test_new_download_list", isTestNewDownloadList());
            jsonObject.put("close_multi_download", isCloseMultiDownload());
            jsonObject.put("is_night_mode", isNightMode());
            jsonObject.put("new_download_path", getNewDownloadPath());
            jsonObject.put("test_new_full_ads_tactics", isTestNewFullAdsTactics());
            jsonObject.put("test_show_top_notication", isTestShowTopNotification());
            jsonObject.put("is_add_login_safe_tip", isTestAddLoginSafeTip());
            jsonObject.put("first_open_app_time", getFirstOpenAppTime());
            jsonObject.put("test_new_bitdownloader_task", isTestNewBitdownloaderTask());
            // Calling isEnableGa rather than reading the field means the seven-day reset is stored
            // as well.
            jsonObject.put("enable_ga", isEnableGa());
            jsonObject.put("ga_error_time", getGaErrorTime());
            jsonObject.put("enable_fabric", isEnableFabric());
            jsonObject.put("fabric_error_time", getFabricErrorTime());
            jsonObject.put("last_show_full_ad_time", getLastShowFullAdTime());
            jsonObject.put("last_show_key_back_full_ad_time", getLastShowKeyBackFullAdTime());
            jsonObject.put("last_show_download_finished_full_ad_time", getLastShowDownloadFinishedFullAdTime());
            jsonObject.put("show_key_back_ad_count", getShowKeyBackFullAdCount());
            jsonObject.put("show_download_finished_ad_count", getDownloadFinishedFullAdCount());
            jsonObject.put("last_request_full_ad_time", getLastRequestFullAdTime());
            jsonObject.put("download_finished_number", getDownloadFinishedNumber());
            jsonObject.put("rename_download_dir", getDownloadDir());
            jsonObject.put("has_show_facebook_video_dialog", isHasShowFacebookVideoDialog());
            jsonObject.put("show_update_dialog_number", getShowUpdateDialogNumber());
            jsonObject.put("show_red_dot", isShowRedDot());
            jsonObject.put("mute", isMute());
            jsonObject.put("download_video_cover", isDownloadVideoCover());
            jsonObject.put("current_module", getCurrentModule());
            jsonObject.put("is_new_user", isNewUser());
            jsonObject.put("downloaded_num", getDownloadedNum());
            jsonObject.put("is_share_app_red", isShowShareAppRed());
            jsonObject.put("guide_facebook", isGuideFacebook());
            jsonObject.put("screen_orientation", getScreenOrientation());
            jsonObject.put("is_remove_ad", isRemoveAd());
            jsonObject.put("remove_ad_price", getRemoveAdPrice());
            jsonObject.put("remove_ad_original_price", getRemoveAdOriginalPrice());
            jsonObject.put("is_enable_locate", isEnableLocate());
            jsonObject.put("is_enable_new_nav", isEnableNewNav());
            jsonObject.put("is_enable_show_name", isEnableShowName());
            jsonObject.put("is_more_menu_new_style", isMoreMenuNewStyle());
            // If this getter returns null, JSONObject.put removes the key instead of storing null,
            // and parse later falls back to "".
            jsonObject.put("user_fb_cookie", getUserFBCookie());
            jsonObject.put("user_cookie", getUserInsCookie());
            jsonObject.put("download_private", isDownloadInsPrivate());
            jsonObject.put("download_fb_private", isDownloadFBPrivate());
            jsonObject.put("is_enable_new_login", isEnableNewLogin());
            jsonObject.put("have_show_retention_dialog", isHaveShowRetentionDialog());
            jsonObject.put("open_app_times", getOpenAppTimes());
            jsonObject.put("have_login_scale", isHaveLoginScale());
            jsonObject.put("home_light_scale", isHomeLightScale());
            jsonObject.put("new_download_style_scale", isNewDownloadStyleScale());
            jsonObject.put("is_show_rate_dialog", isShowRateDialog());
            jsonObject.put("is_show_top_notification", isShowTopNotification());
            jsonObject.put("last_set_date", getLastSetDate());
            jsonObject.put("file_location", getFileLocation());
            jsonObject.put("is_downloaded", isDownloaded());
            jsonObject.put("fb_user_account_id", getFbUserAccountID());
            jsonObject.put("fb_user_name", getFbUserName());
            jsonObject.put("is_show_new_home_style", isShowNewHomeStyle());
            // Runs only after every put has succeeded. An exception skips the write and leaves the
            // earlier stored record in place.
            saveUser(context, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like every setter below, this changes memory only; call save(Context) afterwards to persist.
     */
    public void setBigCard(String bigCard) {
        this.bigCard = bigCard;
    }

    public void setCloseMultiDownload(boolean closeMultiDownload) {
        this.closeMultiDownload = closeMultiDownload;
    }

    public void setCurrentModule(int currentModule) {
        this.currentModule = currentModule;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.isDebugEnable = debugEnable;
    }

    /**
     * Persisted under "rename_download_dir".
     */
    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setDownloadFBPrivate(boolean downloadFBPrivate) {
        this.isDownloadFBPrivate = downloadFBPrivate;
    }

    public void setDownloadFinishedFullAdCount(int downloadFinishedFullAdCount) {
        this.downloadFinishedFullAdCount = downloadFinishedFullAdCount;
    }

    public void setDownloadFinishedNumber(int downloadFinishedNumber) {
        this.downloadFinishedNumber = downloadFinishedNumber;
    }

    /**
     * Persisted under "download_private".
     */
    public void setDownloadInsPrivate(boolean downloadPrivate) {
        this.isDownloadInsPrivate = downloadPrivate;
    }

    public void setDownloadVideoCover(boolean downloadVideoCover) {
        this.downloadVideoCover = downloadVideoCover;
    }

    public void setDownloaded(boolean downloaded) {
        this.isDownloaded = downloaded;
    }

    public void setDownloadedNum(int downloadedNum) {
        this.downloadedNum = downloadedNum;
    }

    /**
     * A false value lasts only while fabricErrorTime is within the last seven days. Outside that
     * window, isEnableFabric turns it back to true on the next read.
     */
    public void setEnableFabric(boolean enableFabric) {
        this.enableFabric = enableFabric;
    }

    /**
     * A false value lasts only while gaErrorTime is within the last seven days; isEnableGa
     * restores true after that.
     */
    public void setEnableGa(boolean enableGa) {
        this.enableGa = enableGa;
    }

    public void setEnableLocate(boolean enableLocate) {
        this.isEnableLocate = enableLocate;
    }

    public void setEnableNewLogin(boolean enableNewLogin) {
        this.isEnableNewLogin = enableNewLogin;
    }

    public void setEnableNewNav(boolean enableNewNav) {
        this.isEnableNewNav = enableNewNav;
    }

    public void setEnableShowName(boolean enableShowName) {
        this.isEnableShowName = enableShowName;
    }

    /**
     * Expects epoch milliseconds, the unit System.currentTimeMillis() returns, because
     * isEnableFabric subtracts this value from it.
     */
    public void setFabricErrorTime(long fabricErrorTime) {
        this.fabricErrorTime = fabricErrorTime;
    }

    public void setFbUserAccountID(String fbUserAccountID) {
        this.fbUserAccountID = fbUserAccountID;
    }

    public void setFbUserName(String fbUserName) {
        this.fbUserName = fbUserName;
    }

    public void setFileLocation(int fileLocation) {
        this.fileLocation = fileLocation;
    }

    public void setFirstOpenAppTime(long firstOpenAppTime) {
        this.firstOpenAppTime = firstOpenAppTime;
    }

    public void setFull(String full) {
        this.full = full;
    }

    /**
     * Expects epoch milliseconds for the same subtraction in isEnableGa. Setting it to the current
     * time keeps a false enableGa for seven days.
     */
    public void setGaErrorTime(long gaErrorTime) {
        this.gaErrorTime = gaErrorTime;
    }

    public void setGuideFacebook(boolean guideFacebook) {
        this.guideFacebook = guideFacebook;
    }

    public void setHasShowFacebookVideoDialog(boolean hasShowFacebookVideoDialog) {
        this.hasShowFacebookVideoDialog = hasShowFacebookVideoDialog;
    }

    public void setHaveLoginScale(boolean haveLoginScale) {
        this.isHaveLoginScale = haveLoginScale;
    }

    public void setHaveShowRetentionDialog(boolean haveShowRetentionDialog) {
        this.haveShowRetentionDialog = haveShowRetentionDialog;
    }

    public void setHomeLightScale(boolean homeLightScale) {
        this.isHomeLightScale = homeLightScale;
    }

    /**
     * parse calls this twice in a row, and the second call's value is the one kept.
     */
    public void setLastRequestFullAdTime(long lastRequestFullAdTime) {
        this.lastRequestFullAdTime = lastRequestFullAdTime;
    }

    public void setLastSetDate(String lastSetDate) {
        this.lastSetDate = lastSetDate;
    }

    public void setLastShowDownloadFinishedFullAdTime(long lastShowDownloadFinishedFullAdTime) {
        this.lastShowDownloadFinishedFullAdTime = lastShowDownloadFinishedFullAdTime;
    }

    public void setLastShowFullAdTime(long lastShowFullAdTime) {
        this.lastShowFullAdTime = lastShowFullAdTime;
    }

    public void setLastShowKeyBackFullAdTime(long lastShowKeyBackFullAdTime) {
        this.lastShowKeyBackFullAdTime = lastShowKeyBackFullAdTime;
    }

    public void setMoreMenuNewStyle(boolean moreMenuNewStyle) {
        this.isMoreMenuNewStyle = moreMenuNewStyle;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setNewDownloadPath(String newDownloadPath) {
        this.newDownloadPath = newDownloadPath;
    }

    public void setNewDownloadStyleScale(boolean newDownloadStyleScale) {
        this.isNewDownloadStyleScale = newDownloadStyleScale;
    }

    public void setNewUser(boolean newUser) {
        this.isNewUser = newUser;
    }

    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
    }

    public void setOpenAppTimes(long openAppTimes) {
        this.openAppTimes = openAppTimes;
    }

    /**
     * Changes memory only; unlike the other setters, a later save does not persist this value
     * either.
     */
    public void setReboot(boolean reboot) {
        this.isReboot = reboot;
    }

    public void setRemoveAd(boolean removeAd) {
        this.isRemoveAd = removeAd;
    }

    public void setRemoveAdOriginalPrice(String removeAdOriginalPrice) {
        this.removeAdOriginalPrice = removeAdOriginalPrice;
    }

    public void setRemoveAdPrice(String removeAdPrice) {
        this.removeAdPrice = removeAdPrice;
    }

    /**
     * No range check, so any int passes. parse falls back to ORIENTATION_PORTRAIT only when the
     * key is absent.
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Persisted under "show_key_back_ad_count".
     */
    public void setShowKeyBackFullAdCount(int showKeyBackFullAdCount) {
        this.showKeyBackFullAdCount = showKeyBackFullAdCount;
    }

    public void setShowNewHomeStyle(boolean showNewHomeStyle) {
        this.isShowNewHomeStyle = showNewHomeStyle;
    }

    public void setShowRateDialog(boolean showRateDialog) {
        this.isShowRateDialog = showRateDialog;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setShowShareAppRed(boolean showShareAppRed) {
        this.isShowShareAppRed = showShareAppRed;
    }

    public void setShowTopNotification(boolean showTopNotification) {
        this.isShowTopNotification = showTopNotification;
    }

    public void setShowUpdateDialogNumber(int showUpdateDialogNumber) {
        this.showUpdateDialogNumber = showUpdateDialogNumber;
    }

    public void setTestAddLoginSafeTip(boolean testAddLoginSafeTip) {
        this.testAddLoginSafeTip = testAddLoginSafeTip;
    }

    public void setTestLoginDialog(boolean testLoginDialog) {
        this.testLoginDialog = testLoginDialog;
    }

    public void setTestNewBitdownloaderTask(boolean testNewBitdownloaderTask) {
        this.testNewBitdownloaderTask = testNewBitdownloaderTask;
    }

    public void setTestNewDownloadList(boolean testNewDownloadList) {
        this.testNewDownloadList = testNewDownloadList;
    }

    public void setTestNewFbFragmentGuid(boolean testNewFbFragmentGuid) {
        this.testNewFbFragmentGuid = testNewFbFragmentGuid;
    }

    public void setTestNewFullAdsTactics(boolean testNewFullAdsTactics) {
        this.testNewFullAdsTactics = testNewFullAdsTactics;
    }

    public void setTestNewHistoryAd(boolean testNewHistoryAd) {
        this.testNewHistoryAd = testNewHistoryAd;
    }

    public void setTestNewPayDialog(boolean testNewPayDialog) {
        this.testNewPayDialog = testNewPayDialog;
    }

    public void setTestNewRatePlan(boolean testNewRatePlan) {
        this.testNewRatePlan = testNewRatePlan;
    }

    public void setTestShowTopNotification(boolean testShowTopNotification) {
        this.testShowTopNotification = testShowTopNotification;
    }

    /**
     * Persisted under "user_fb_cookie". A null value leaves the key out of the next saved record.
     */
    public void setUserFBCookie(String userFBCookie) {
        this.userFBCookie = userFBCookie;
    }

    /**
     * Persisted under "user_cookie", a key that differs from the field name.
     */
    public void setUserInsCookie(String userInsCookie) {
        this.userInsCookie = userInsCookie;
    }
}
