/*
 * Initializes the DuAdNetwork SDK for a mediation adapter and provides small shared helpers: debug
 * logging, posting work to the main thread, a class-presence check and JSON building.
 * initializeSDK collects placement ids in a process-wide set. It turns them into a JSON config
 * with buildJsonFromPidsNative and passes that to DuAdNetwork.init, together with a context from
 * setAppIdInMeta. If the manifest has no app_license meta-data but the server supplied an app id,
 * that context is an AppIdContext. Its AppIdPackageManager inserts the id into the app's own
 * ApplicationInfo meta-data, so code reading meta-data through it sees the id as if the manifest
 * declared it. All state is static and shared by every caller in the process.
 */
package com.google.ads.mediation.dap;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.duapps.ad.base.DuAdNetwork;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class DuAdMediation {

    /**
     * Public string keys shared with callers. Within this class only ALL_PID is read, from the
     * server Bundle, and app_license, from application meta-data.
     */
    public static final String KEY_DAP_PID = "placementId";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_ALL_PLACEMENT_ID = "ALL_PID";
    public static final String KEY_ALL_VIDEO_PLACEMENT_ID = "ALL_V_PID";
    public static final String KEY_APP_LICENSE = "app_license";

    /**
     * Gate for d(); while false, debug messages are dropped without building the log line.
     */
    private static boolean DEBUG;
    /**
     * Becomes true only after an initialization that included an ALL_PID list. From then on
     * initializeSDK returns immediately, whatever pid it is given.
     */
    private static boolean isInitialized;
    /**
     * Created lazily on the first runOnUIThread call and bound to the main looper.
     * removeAllCallbacks acts on this same instance.
     */
    private static Handler handler;
    private final static String TAG = DuAdMediation.class.getSimpleName();
    /**
     * Every placement id seen so far, kept across calls for the life of the process. Each
     * re-initialization sends the whole set, not just the newest id.
     */
    private final static HashSet<Integer> initializedPlacementIds = new HashSet<>();

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Writes under the class TAG, not the given tag, which goes in brackets with the current
     * thread name. For example, d("Banner", "loaded") on the main thread logs "[Banner]: <main>
     * loaded".
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            String name = Thread.currentThread().getName();
            Log.d(TAG, "[" + tag + "]: <" + name + "> " + msg);
        }
    }

    /**
     * Posts asynchronously even when already on the main thread, so the runnable always runs on a
     * later loop turn. Any exception from creating the handler or posting is printed and
     * swallowed; the caller gets no signal.
     */
    public static void runOnUIThread(Runnable runnable) {
        try {
            if (null == handler) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token tells Handler to drop every pending callback and message it holds, including
     * runnables queued by runOnUIThread. If runOnUIThread was never called there is no handler,
     * and nothing happens.
     */
    public static void removeAllCallbacks() {
        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls DuAdNetwork.init only when the id set grows or an ALL_PID list arrives, and stops for
     * good once an ALL_PID list has been seen. Example: pid 5 with no list gives set {5}, init,
     * and an error log; pid 5 again gives no init; pid 6 gives set {5,6} and init again with both.
     */
    static void initializeSDK(Context context, Bundle serverParameters, int pid, String appId) {
        if (!isInitialized) {
            // The application context is used so the SDK never holds on to a short-lived Activity
            // passed in by the caller.
            Context appContext = context.getApplicationContext();
            boolean initializeRequired = false;
            boolean isEnhancedInitRequested = false;
            if (serverParameters != null) {
                // read ALL_PID from the server to initialize all placement id one shot, including banner and interstitial
                ArrayList<Integer> allPlacementIds = serverParameters.getIntegerArrayList(KEY_ALL_PLACEMENT_ID);
                // A present list forces init and marks it as complete even if every id was already
                // known. Example: ALL_PID [101,102] and pid 103 give set {101,102,103}, one init,
                // and isInitialized true.
                if (allPlacementIds != null) {
                    initializedPlacementIds.addAll(allPlacementIds);
                    initializeRequired = true;
                    isEnhancedInitRequested = true;
                }
            }
            // add returns true here because contains was just false, so initializeRequired becomes
            // true. When the pid was already in the set, the value from the ALL_PID step is kept.
            if (!initializedPlacementIds.contains(pid)) {
                initializeRequired = initializedPlacementIds.add(pid);
            }
            if (initializeRequired) {
                // The JSON always lists the whole accumulated set under the "native" key. The
                // order follows HashSet iteration, which is not insertion order.
                String initJsonStr = buildJsonFromPidsNative(initializedPlacementIds, "native");
                d(TAG, "init config json is : " + initJsonStr);
                // The context may be the plain application context or an AppIdContext, depending
                // on whether an app id had to be injected.
                DuAdNetwork.init(setAppIdInMeta(appContext, appId), initJsonStr);
                // Only a list-driven init is final. Single-pid inits stay open, so later pids can
                // trigger another init with the larger set.
                if (isEnhancedInitRequested) {
                    isInitialized = true;
                } else {
                    String errMsg = "Only the following placementIds "
                            + initializedPlacementIds
                            + " are initialized. It is strongly recommended to use DuAdExtrasBundleBuilder.addAllPlacementId() to pass all your valid placement IDs (for Native, Banner and Interstitial ads) when making an Ad Request, so that the DuAdNetwork can be properly initialized.";
                    Log.e(TAG, errMsg);
                }
            }
        }
    }

    /**
     * put appId in Application meta block.
     *
     * @param context current context
     * @param appId   DuAdNetwork's App Id from Google AdMob Server
     * @return application context
     */
    static Context setAppIdInMeta(Context context, String appId) {
        // Tracks whether an app id came from either source. The error below is logged only when
        // both the manifest and the server are empty.
        boolean isAppIdSet = false;
        try {
            // Looks up this app's own meta-data; the SDK key app_license takes priority over the
            // server value.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle extras = ai.metaData;
            if (extras != null) {
                String appIdInManifest = extras.getString(KEY_APP_LICENSE);
                // A manifest value wins: the server appId is ignored and the context is returned
                // unchanged.
                if (!TextUtils.isEmpty(appIdInManifest)) {
                    d(TAG, "appId from meta is " + appIdInManifest);
                    isAppIdSet = true;
                } else if (!TextUtils.isEmpty(appId)) {
                    isAppIdSet = true;
                    d(TAG, "appId from AdMob server is " + appId);
                    // The wrapper is only created when meta-data exists but lacks the key. If
                    // ai.metaData is null, neither branch runs and the missing-id error is logged
                    // even when appId is set.
                    context = new AppIdContext(context, appId);
                }
            }
        } catch (Exception e) {
            // A lookup failure such as NameNotFoundException is printed, not thrown. Execution
            // falls through to the missing-id log and returns the context it was given.
            e.printStackTrace();
        }
        if (!isAppIdSet) {
            String msg = "No App Id found! Du Ad will not be able to make money for you properly! Have you configure it in your meta data or AdMob UI?";
            Log.e(TAG, msg);
            Log.e(TAG, msg);
        }
        // Either the original context or the AppIdContext wrapping it; callers pass this straight
        // to DuAdNetwork.init.
        return context;
    }


    /**
     * Context whose package manager reports the given app id as the app_license meta-data.
     */
    private static class AppIdContext extends ContextWrapper {
        /**
         * Kept apart from ContextWrapper's own base so getPackageManager can reach the real
         * manager without going through this override.
         */
        private final Context base;
        private final String appId;

        public AppIdContext(Context base, String appId) {
            super(base);
            this.base = base;
            this.appId = appId;
        }

        @Override
        public PackageManager getPackageManager() {
            // A new AppIdPackageManager is built on every call, around the base context's real
            // manager. Passing this as the context means getPackageName, inherited from
            // ContextWrapper, still reports the real package.
            return new AppIdPackageManager(this, base.getPackageManager(), appId);
        }

        @Override
        public Context getApplicationContext() {
            // Returning itself keeps the wrapper in place when the SDK asks for the application
            // context. Otherwise the base's application context would come back and the injected
            // id would be lost.
            return this;
        }
    }

    /**
     * Forwards almost every PackageManager call unchanged to innerPackageManager.
     * getApplicationInfo is the one that alters results; a few overrides return fixed values
     * instead of forwarding.
     */
    private static class AppIdPackageManager extends PackageManager {
        private final PackageManager innerPackageManager;
        private final Context context;
        private final String appId;

        /**
         * Private, so only AppIdContext builds these, always with itself as context and the base
         * context's manager as the inner one.
         */
        private AppIdPackageManager(Context context, PackageManager innerPackageManager, String appId) {
            this.innerPackageManager = innerPackageManager;
            this.context = context;
            this.appId = appId;
        }

        @Override
        public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
            // The forwarding methods from here on keep the inner manager's result and its
            // NameNotFoundException, so callers see normal platform behaviour.
            return innerPackageManager.getPackageInfo(packageName, flags);
        }

        @Override
        public String[] currentToCanonicalPackageNames(String[] names) {
            return innerPackageManager.currentToCanonicalPackageNames(names);
        }

        @Override
        public String[] canonicalToCurrentPackageNames(String[] names) {
            return innerPackageManager.canonicalToCurrentPackageNames(names);
        }

        @Override
        public Intent getLaunchIntentForPackage(String packageName) {
            return innerPackageManager.getLaunchIntentForPackage(packageName);
        }

        /**
         * TargetApi only silences lint for methods newer than minSdk. These overrides are called
         * by the platform only on versions that define them, so forwarding stays valid.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Intent getLeanbackLaunchIntentForPackage(String packageName) {
            return innerPackageManager.getLeanbackLaunchIntentForPackage(packageName);
        }

        @Override
        public int[] getPackageGids(String packgeName) throws NameNotFoundException {
            return innerPackageManager.getPackageGids(packgeName);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public int[] getPackageGids(String packageName,
                                    int flags) throws NameNotFoundException {
            return innerPackageManager.getPackageGids(packageName, flags);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
            return innerPackageManager.getPackageUid(packageName, flags);
        }

        @Override
        public PermissionInfo getPermissionInfo(String name, int flags) throws NameNotFoundException {
            return innerPackageManager.getPermissionInfo(name, flags);
        }

        @Override
        public List<PermissionInfo> queryPermissionsByGroup(String group, int flags) throws NameNotFoundException {
            return innerPackageManager.queryPermissionsByGroup(group, flags);
        }

        @Override
        public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws NameNotFoundException {
            return innerPackageManager.getPermissionGroupInfo(name, flags);
        }

        @Override
        public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
            return null;
        }

        @Override
        public ApplicationInfo getApplicationInfo(String packageName,
                                                  int flags) throws NameNotFoundException {
            // Only this app's own package is altered; other packages' info passes through
            // untouched. The literal key matches KEY_APP_LICENSE, the one setAppIdInMeta checks.
            if (packageName.equals(context.getPackageName())) {
                // The id goes into the meta-data Bundle of the ApplicationInfo the inner manager
                // just returned for this call. Anything reading that info sees app_license equal
                // to appId.
                ApplicationInfo ai = innerPackageManager.getApplicationInfo(packageName, flags);
                // This relies on metaData being non-null. setAppIdInMeta only wraps the context
                // after seeing meta-data for this package, but callers that pass flags without
                // GET_META_DATA may get null metaData.
                ai.metaData.putString("app_license", appId);
                return ai;
            }
            return innerPackageManager.getApplicationInfo(packageName, flags);
        }

        @Override
        public ActivityInfo getActivityInfo(ComponentName component,
                                            int flags) throws NameNotFoundException {
            return innerPackageManager.getActivityInfo(component, flags);
        }

        @Override
        public ActivityInfo getReceiverInfo(ComponentName component,
                                            int flags) throws NameNotFoundException {
            return innerPackageManager.getReceiverInfo(component, flags);
        }

        @Override
        public ServiceInfo getServiceInfo(ComponentName component,
                                          int flags) throws NameNotFoundException {
            return innerPackageManager.getServiceInfo(component, flags);
        }

        @Override
        public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException {
            return innerPackageManager.getProviderInfo(component, flags);
        }

        /**
         * Package and component queries are forwarded as they are; only the own-package
         * ApplicationInfo carries the injected id.
         */
        @Override
        public List<PackageInfo> getInstalledPackages(int flags) {
            return innerPackageManager.getInstalledPackages(flags);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
            return innerPackageManager.getPackagesHoldingPermissions(permissions, flags);
        }

        @Override
        public int checkPermission(String permName, String pkgName) {
            return innerPackageManager.checkPermission(permName, pkgName);
        }

        @Override
        public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
            return false;
        }

        @Override
        public boolean addPermission(PermissionInfo info) {
            return innerPackageManager.addPermission(info);
        }

        @Override
        public boolean addPermissionAsync(PermissionInfo info) {
            return innerPackageManager.addPermissionAsync(info);
        }

        @Override
        public void removePermission(String name) {
            innerPackageManager.removePermission(name);
        }

        @Override
        public int checkSignatures(String pkg1, String pkg2) {
            return innerPackageManager.checkSignatures(pkg1, pkg2);
        }

        @Override
        public int checkSignatures(int uid1, int uid2) {
            return innerPackageManager.checkSignatures(uid1, uid2);
        }

        @Override
        public String[] getPackagesForUid(int uid) {
            return innerPackageManager.getPackagesForUid(uid);
        }

        @Override
        public String getNameForUid(int uid) {
            return innerPackageManager.getNameForUid(uid);
        }

        @Override
        public List<ApplicationInfo> getInstalledApplications(int flags) {
            return innerPackageManager.getInstalledApplications(flags);
        }

        @Override
        public String[] getSystemSharedLibraryNames() {
            return innerPackageManager.getSystemSharedLibraryNames();
        }

        @Override
        public FeatureInfo[] getSystemAvailableFeatures() {
            return innerPackageManager.getSystemAvailableFeatures();
        }

        @Override
        public boolean hasSystemFeature(String name, int version) {
            return false;
        }

        @Override
        public boolean hasSystemFeature(String name) {
            return innerPackageManager.hasSystemFeature(name);
        }

        @Override
        public ResolveInfo resolveActivity(Intent intent, int flags) {
            return innerPackageManager.resolveActivity(intent, flags);
        }

        @Override
        public List<ResolveInfo> queryIntentActivities(Intent intent,
                                                       int flags) {
            return innerPackageManager.queryIntentActivities(intent, flags);
        }

        @Override
        public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller,
                                                            Intent[] specifics, Intent intent, int flags) {
            return innerPackageManager.queryIntentActivityOptions(caller, specifics, intent, flags);
        }

        @Override
        public List<ResolveInfo> queryBroadcastReceivers(Intent intent,
                                                         int flags) {
            return innerPackageManager.queryBroadcastReceivers(intent, flags);
        }

        @Override
        public ResolveInfo resolveService(Intent intent, int flags) {
            return innerPackageManager.resolveService(intent, flags);
        }

        @Override
        public List<ResolveInfo> queryIntentServices(Intent intent,
                                                     int flags) {
            return innerPackageManager.queryIntentServices(intent, flags);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public List<ResolveInfo> queryIntentContentProviders(Intent intent,
                                                             int flags) {
            return innerPackageManager.queryIntentContentProviders(intent, flags);
        }

        @Override
        public ProviderInfo resolveContentProvider(String name, int flags) {
            return innerPackageManager.resolveContentProvider(name, flags);
        }

        @Override
        public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
            return innerPackageManager.queryContentProviders(processName, uid, flags);
        }

        @Override
        public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws NameNotFoundException {
            return innerPackageManager.getInstrumentationInfo(className, flags);
        }

        @Override
        public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
            return innerPackageManager.queryInstrumentation(targetPackage, flags);
        }

        /**
         * Drawable, label and resource lookups are forwarded unchanged, and the ApplicationInfo
         * arguments are passed through as given.
         */
        @Override
        public Drawable getDrawable(String packageName, int resid, ApplicationInfo appInfo) {
            return innerPackageManager.getDrawable(packageName, resid, appInfo);
        }

        @Override
        public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
            return innerPackageManager.getActivityIcon(activityName);
        }

        @Override
        public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
            return innerPackageManager.getActivityIcon(intent);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
            return innerPackageManager.getActivityBanner(activityName);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
            return innerPackageManager.getActivityBanner(intent);
        }

        @Override
        public Drawable getDefaultActivityIcon() {
            return innerPackageManager.getDefaultActivityIcon();
        }

        @Override
        public Drawable getApplicationIcon(ApplicationInfo info) {
            return innerPackageManager.getApplicationIcon(info);
        }

        @Override
        public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
            return innerPackageManager.getApplicationIcon(packageName);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public Drawable getApplicationBanner(ApplicationInfo info) {
            return innerPackageManager.getApplicationBanner(info);
        }

        @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
            return innerPackageManager.getApplicationBanner(packageName);
        }

        @Override
        public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
            return innerPackageManager.getActivityLogo(activityName);
        }

        @Override
        public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
            return innerPackageManager.getActivityLogo(intent);
        }

        @Override
        public Drawable getApplicationLogo(ApplicationInfo info) {
            return innerPackageManager.getApplicationLogo(info);
        }

        @Override
        public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
            return innerPackageManager.getApplicationLogo(packageName);
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
            return innerPackageManager.getUserBadgedIcon(icon, user);
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Drawable getUserBadgedDrawableForDensity(Drawable drawable,
                                                        UserHandle user, Rect badgeLocation, int badgeDensity) {
            return innerPackageManager.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
        }

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
            return innerPackageManager.getUserBadgedLabel(label, user);
        }

        @Override
        public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
            return innerPackageManager.getText(packageName, resid, appInfo);
        }

        @Override
        public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
            return innerPackageManager.getXml(packageName, resid, appInfo);
        }

        @Override
        public CharSequence getApplicationLabel(ApplicationInfo info) {
            return innerPackageManager.getApplicationLabel(info);
        }

        @Override
        public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException {
            return innerPackageManager.getResourcesForActivity(activityName);
        }

        @Override
        public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
            return innerPackageManager.getResourcesForApplication(app);
        }

        @Override
        public Resources getResourcesForApplication(String packageName) throws NameNotFoundException {
            return innerPackageManager.getResourcesForApplication(packageName);
        }

        /**
         * Install, preferred-activity and enabled-state changes go to the inner manager, so they
         * take effect exactly as on the real PackageManager.
         */
        @Override
        public void verifyPendingInstall(int id, int verificationCode) {
            innerPackageManager.verifyPendingInstall(id, verificationCode);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void extendVerificationTimeout(int id,
                                              int verificationCodeAtTimeout, long millisecondsToDelay) {
            innerPackageManager.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
        }

        @Override
        public void setInstallerPackageName(String targetPackage,
                                            String installerPackageName) {
            innerPackageManager.setInstallerPackageName(targetPackage, installerPackageName);
        }

        @Override
        public String getInstallerPackageName(String packageName) {
            return innerPackageManager.getInstallerPackageName(packageName);
        }

        @Override
        public void addPackageToPreferred(String packageName) {
            innerPackageManager.addPackageToPreferred(packageName);
        }

        @Override
        public void removePackageFromPreferred(String packageName) {
            innerPackageManager.removePackageFromPreferred(packageName);
        }

        @Override
        public List<PackageInfo> getPreferredPackages(int flags) {
            return innerPackageManager.getPreferredPackages(flags);
        }

        @Override
        public void addPreferredActivity(IntentFilter filter, int match,
                                         ComponentName[] set, ComponentName activity) {
            innerPackageManager.addPreferredActivity(filter, match, set, activity);
        }

        @Override
        public void clearPackagePreferredActivities(String packageName) {
            innerPackageManager.clearPackagePreferredActivities(packageName);
        }

        @Override
        public int getPreferredActivities(List<IntentFilter> outFilters, List<ComponentName> outActivities, String packageName) {
            return innerPackageManager.getPreferredActivities(outFilters, outActivities, packageName);
        }

        @Override
        public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
            innerPackageManager.setComponentEnabledSetting(componentName, newState, flags);
        }

        @Override
        public int getComponentEnabledSetting(ComponentName componentName) {
            return innerPackageManager.getComponentEnabledSetting(componentName);
        }

        @Override
        public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
            innerPackageManager.setApplicationEnabledSetting(packageName, newState, flags);
        }

        @Override
        public int getApplicationEnabledSetting(String packageName) {
            return innerPackageManager.getApplicationEnabledSetting(packageName);
        }

        @Override
        public boolean isSafeMode() {
            return innerPackageManager.isSafeMode();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public PackageInstaller getPackageInstaller() {
            return innerPackageManager.getPackageInstaller();
        }

        /**
         * Numeric TargetApi(26) marks the Android O additions; like the other versioned overrides
         * they are reached only on devices that have them.
         */
        @TargetApi(26)
        @Override
        public List<SharedLibraryInfo> getSharedLibraries(int flags) {
            return innerPackageManager.getSharedLibraries(flags);
        }

        @TargetApi(26)
        @Override
        public boolean canRequestPackageInstalls() {
            return innerPackageManager.canRequestPackageInstalls();
        }

        @TargetApi(26)
        @Override
        public void setApplicationCategoryHint(String packageName, int categoryHint) {
            innerPackageManager.setApplicationCategoryHint(packageName, categoryHint);
        }

        @TargetApi(26)
        @Override
        public ChangedPackages getChangedPackages(int sequenceNumber) {
            return innerPackageManager.getChangedPackages(sequenceNumber);
        }

        @TargetApi(26)
        @Override
        public void updateInstantAppCookie(byte[] cookie) {
            innerPackageManager.updateInstantAppCookie(cookie);
        }

        @TargetApi(26)
        @Override
        public void clearInstantAppCookie() {
            innerPackageManager.clearInstantAppCookie();
        }

        @TargetApi(26)
        @Override
        public byte[] getInstantAppCookie() {
            return innerPackageManager.getInstantAppCookie();
        }

        @TargetApi(26)
        @Override
        public int getInstantAppCookieMaxBytes() {
            return innerPackageManager.getInstantAppCookieMaxBytes();
        }

        @TargetApi(26)
        @Override
        public boolean isInstantApp() {
            return innerPackageManager.isInstantApp();
        }

        @TargetApi(26)
        @Override
        public boolean isInstantApp(String packageName) {
            return innerPackageManager.isInstantApp(packageName);
        }

        /**
         * Unlike the other forwarding methods, a NameNotFoundException here is printed and turned
         * into a null return. Callers of this overload must check for null instead of catching.
         */
        @TargetApi(26)
        @Override
        public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) {
            try {
                return this.innerPackageManager.getPackageInfo(versionedPackage, flags);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Class.forName also runs static initialization of the class when it is found. Only
     * ClassNotFoundException maps to false; errors raised while loading or initializing propagate
     * to the caller.
     */
    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds a single object holding one array named by adType, with one {"pid": n} object per id.
     * Example: pids {101,102} and "native" give {"native":[{"pid":101},{"pid":102}]}; an empty
     * collection gives {"native":[]}.
     */
    static String buildJsonFromPidsNative(Collection<Integer> pids, String adType) {
        String result = null;
        try {
            JSONStringer jsonOut = new JSONStringer()
                    .object()
                    .key(adType).array();
            // Iteration order is whatever the collection provides; for the HashSet passed by
            // initializeSDK it is unspecified.
            for (Integer integer : pids) {
                jsonOut.object()
                        .key("pid").value(integer)
                        .endObject();
            }
            // Closing the array and then the object in this order matches the opening sequence.
            // JSONStringer throws JSONException on mismatched nesting.
            jsonOut.endArray()
                    .endObject();
            result = jsonOut.toString();
        } catch (JSONException e) {
            // On JSONException the error is printed and null is returned. initializeSDK then logs
            // and passes that null to DuAdNetwork.init as the config.
            e.printStackTrace();
        }
        return result;
    }


}
