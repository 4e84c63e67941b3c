/*
 * A process-wide singleton that decides whether to show a full-screen ad and loads ads ahead of
 * time. showAd applies gates in order: first launch without the rate-dialog flag, removed or
 * disabled ads, then either the new A/B strategy per ad type (tactic "1") or the old plain
 * interval. After that come a login dialog, a reload of stale ads and the actual display. loadAd
 * applies the same gates and builds the ad wrapper from AdConfig sources for types 4/5 and 2.
 * Every path that shows nothing reports onAdFinished(false) to the listener, when one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdDisableUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.obrobex.config.AdConfig;

public class AdManager {
    private static AdManager instance;
    /**
     * Stays null until loadAd builds one; destroyAd resets it to null, so the next showAd starts a
     * load instead of showing.
     */
    private FunnyAdActivityWrapper interstitialAd;
    /**
     * May be null, so every notification checks it first.
     */
    AdListener listener;

    public boolean isAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both conditions must hold: the time since the last key-back ad must exceed the spacing in
     * milliseconds, and the stored count must reach the threshold. Example: spacing 30000, last
     * shown 40 s ago, count 3 against threshold 2, so the result is true. Debug mode with a
     * non-empty full value forces the spacing to 5000.
     */
    public boolean isKeyBackTimeToShow(Context context) {
        int spaceTime = AbTestUtil.getKeyBackFullAdSpace(context);
        DebugLog.logAd("keyBackIsTimeShowAd--spaceTime:" + spaceTime / 1000f);
        if (User.getInstance(context).isDebugEnable() && !TextUtils.isEmpty(User.getInstance(context).getFull())) {
            spaceTime = 5000; // debug 模式下使用固定间隔
        }
        int count = AbTestUtil.getKeyBackFullAdCount(context);
        DebugLog.logAd("keyBackIsTimeShowAd--count:" + count);
        DebugLog.logAd("LastShowKeyBackFullAdTime:" + User.getInstance(context).getLastShowKeyBackFullAdTime());
        DebugLog.logAd("时间差:" + (System.currentTimeMillis() - User.getInstance(context).getLastShowKeyBackFullAdTime()) / 1000.f);
        return System.currentTimeMillis() - User.getInstance(context).getLastShowKeyBackFullAdTime() > spaceTime
                && User.getInstance(context).getShowKeyBackFullAdCount() >= count;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showAd(Activity context, int showAdType) {
        // On first launch an ad is shown only when the rate-dialog flag is set.
        if (AppState.isFirstLaunch) {
            if (!User.getInstance(context).isShowRateDialog()) {
                if (listener != null) {
                    listener.onAdFinished(false);
                }
                return;
            }
        }
        if (PurchaseManager.isAdRemoved(context) || AdDisableUtil.isAdDisabled(context)) {
            if (listener != null)
                listener.onAdFinished(false);
            return;
        }
        DebugLog.logAd("AD_type:" + AbTestUtil.getUserNewFullAdTactics(context));
        // Tactic "1" applies per-type rules; any other value falls to the interval check in the
        // else branch.
        if (AbTestUtil.getUserNewFullAdTactics(context).equals("1")) {
            DebugLog.logAd("开启广告策略ab实验--执行新策略");
            LogManager.log(context, "开启广告策略ab实验--执行新策略");
            // Types 4 and 5 share the key-back rules and type 2 uses the download-finished rules;
            // other types under the new strategy get no timing check here.
            if (showAdType == 4 || showAdType == 5) {
                if (!AbTestUtil.isKeyBackFullAdEnabled(context)) {
                    DebugLog.logAd("关闭合集视频按返回键显示");
                    LogManager.log(context, "关闭合集视频按返回键显示");
                    if (listener != null)
                        listener.onAdFinished(false);
                    return;
                } else {
                    DebugLog.logAd("开启新的合集视频按返回键显示");
                    LogManager.log(context, "开启新的合集视频按返回键显示");
                    if (!isKeyBackTimeToShow(context)) {
                        DebugLog.logAd("新的合集视频按返回键不显示广告");
                        LogManager.log(context, "新的合集视频按返回键不显示广告");
                        if (listener != null)
                            listener.onAdFinished(false);
                        return;
                    }
                }
            }
            if (showAdType == 2) {
                if (!AbTestUtil.isDownloadFinishedFullAdEnabled(context)) {
                    DebugLog.logAd("关闭新的下载完成");
                    LogManager.log(context, "关闭新的下载完成");
                    if (listener != null)
                        listener.onAdFinished(false);
                    return;
                } else {
                    DebugLog.logAd("开启新的下载完成显示");
                    LogManager.log(context, "开启新的下载完成显示");
                    if (!isDownloadFinishedTimeToShow(context)) {
                        DebugLog.logAd("新的下载完成不显示广告");
                        LogManager.log(context, "新的下载完成不显示广告");
                        if (listener != null)
                            listener.onAdFinished(false);
                        return;
                    }
                }
            }
        } else {
            DebugLog.logAd("关闭广告策略ab实验--执行旧策略");
            LogManager.log(context, "关闭广告策略ab实验--执行旧策略");
            if (!isFullAdTimeToShow(context)) {
                if (listener != null)
                    listener.onAdFinished(false);
                return;
            }
        }
        DebugLog.logAd("开始请求广告");
        LogManager.log(context, "开始请求广告");
        // A pending login dialog wins over the ad, and the ad is reported as not shown.
        if (SplashAd.getInstance().shouldShow()) {
            SplashAd.getInstance().show(context);
            if (listener != null)
                listener.onAdFinished(false);
            return;
        }
        DebugLog.logAd("开始请求广告2");
        // A loaded ad whose last request is over an hour old (3,600,000 ms) is dropped and
        // reloaded, and this call shows nothing. A request time of 0 skips this check.
        if (isAdLoaded() && User.getInstance(context).getLastRequestFullAdTime() != 0
                && (System.currentTimeMillis() - User.getInstance(context).getLastRequestFullAdTime()) > 60 * 60 * 1000) {
            DebugLog.logAd("开始请求广告3");
            destroyAd(context);
            AnalyticsUtil.logEventAndMark(context, "really full ad", "time out ad clear", "");
            loadAd(context, showAdType);
            if (listener != null)
                listener.onAdFinished(false);
            return;
        }
        DebugLog.logAd("开始请求广告4");
        try {
            // On the show path no onAdFinished call is made in this method; the other branches
            // report false directly.
            if (interstitialAd != null) {
                DebugLog.logAd("开始请求广告5");
                interstitialAd.show(context, new ShowAdListener(this, context, showAdType));
            } else {
                // Without a wrapper, loading starts for a later call and this call reports false.
                DebugLog.logAd("开始请求广告7");
                loadAd(context, showAdType);
                if (listener != null)
                    listener.onAdFinished(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while showing is printed and turned into a false result.
            if (listener != null)
                listener.onAdFinished(false);
        }
    }

    public void loadAd(Activity context, int showAdType) {
        // An ad that is already loaded is kept, and nothing is loaded when ads are removed or
        // disabled.
        if (isAdLoaded() || PurchaseManager.isAdRemoved(context) || AdDisableUtil.isAdDisabled(context)) {
            return;
        }
        if (AbTestUtil.getUserNewFullAdTactics(context).equals("1")) {
            if (showAdType == 4 || showAdType == 5) {
                if (!AbTestUtil.isKeyBackFullAdEnabled(context)) {
                    return;
                } else {
                    if (!isKeyBackTimeToShow(context)) {
                        return;
                    }
                }
            }
            if (showAdType == 2) {
                if (!AbTestUtil.isDownloadFinishedFullAdEnabled(context) || !isDownloadFinishedTimeToShow(context)) {
                    return;
                }
            }
        } else {
            if (!isFullAdTimeToShow(context)) {
                return;
            }
        }
        AdResponse response = new AdResponse(new AdManagerLoadListener(this, context));
        // Maps the tactic to the value passed to AdConfig: "1" gives 1, "2" gives 2, anything else
        // gives 0.
        int testValue = 0;
        if (AbTestUtil.getUserNewFullAdTactics(context).equals("1")) {
            testValue = 1;
        } else if (AbTestUtil.getUserNewFullAdTactics(context).equals("2")) {
            testValue = 2;
        }
        DebugLog.logAd("************** Load 广告资源 testValue:" + testValue + " *****************");
        String full = "";
        if (showAdType == 4 || showAdType == 5) {
            // The debug override value is passed only in debug mode; otherwise an empty string is
            // passed.
            full = User.getInstance(context).isDebugEnable() ? User.getInstance(context).getFull() : "";
            response.addAll(AdConfig.getExitVideoAds(context, full, testValue));
        }
        if (showAdType == 2) {
            full = User.getInstance(context).isDebugEnable() ? User.getInstance(context).getFull() : "";
            response.addAll(AdConfig.getInterstitialAds(context, full, testValue));
        }

        // Replaces any earlier wrapper with one built on the collected sources; isAdLoaded turns
        // true only once the wrapper reports loaded.
        interstitialAd = new FunnyAdActivityWrapper(context, response);
        DebugLog.logAd("************** Load 广告资源 Finished *****************");
    }

    /**
     * Resetting to null lets later calls tell that no ad is held.
     */
    public void destroyAd(Activity context) {
        if (interstitialAd != null) {
            interstitialAd.destroy(context);
            interstitialAd = null;
        }
    }

    /**
     * Same two-part test as isKeyBackTimeToShow, using the download-finished time, count and
     * threshold, with a debug spacing of 45000 ms.
     */
    public boolean isDownloadFinishedTimeToShow(Context context) {
        int spaceTime = AbTestUtil.getDownloadFinishedFullAdSpace(context);
        if (User.getInstance(context).isDebugEnable() && !TextUtils.isEmpty(User.getInstance(context).getFull())) {
            spaceTime = 45000; // debug 模式下使用固定间隔
        }
        DebugLog.logAd("keyBackIsTimeShowAd--spaceTime:" + spaceTime / 1000f);
        int count = AbTestUtil.getDownloadFinishedFullAdCount(context);
        DebugLog.logAd("keyBackIsTimeShowAd--count:" + count);
        DebugLog.logAd("时间差:" + (System.currentTimeMillis() - User.getInstance(context).getLastShowDownloadFinishedFullAdTime()) / 1000.f);
        return System.currentTimeMillis() - User.getInstance(context).getLastShowDownloadFinishedFullAdTime() > spaceTime
                && User.getInstance(context).getDownloadFinishedFullAdCount() >= count;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The old strategy checks only the time since the last full-screen ad against the spacing,
     * with no count threshold.
     */
    public boolean isFullAdTimeToShow(Context context) {
        int spaceTime = AbTestUtil.getDownloadAdSpace(context);
        if (User.getInstance(context).isDebugEnable() && !TextUtils.isEmpty(User.getInstance(context).getFull())) {
            spaceTime = 5000; // debug 模式下使用固定间隔
        }
        boolean result = (System.currentTimeMillis() - User.getInstance(context).getLastShowFullAdTime() > spaceTime);
        DebugLog.logAd("full ad time seconds= " + ((System.currentTimeMillis() - User.getInstance(context).getLastShowFullAdTime()) / 1000.0f));
        return result;
    }
}
