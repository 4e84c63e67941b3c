/*
 * Static helpers for a media downloader: they read and write the system clipboard, build download
 * paths and file names, open or share to other apps, trigger media scans, and do small text and
 * size conversions. Two pieces of state are shared. cachedVersionName holds the version label once
 * it has been built. The User singleton holds a daily file counter (fileLocation together with
 * lastSetDate), which buildUniqueFileName and generateFileName advance and reduceFileCount lowers;
 * each of them saves User after changing it. Clipboard writes made with the label "title" through
 * copyToClipboard are the ones isClipboardLabelKnown later recognises.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.dralavia.videodownloaderforinstagram.App;
import com.dralavia.videodownloaderforinstagram.activity.PromoTorsaviaActivity;
import com.dralavia.videodownloaderforinstagram.activity.VideoPlayerActivity;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

import unnamed.ErrorReporter;
import unnamed.HistoryManager;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import unnamed.FacebookCheck;

/**
 * Holds only static members and is never instantiated here; the only mutable static field is the
 * version-name cache.
 */
public class AppUtils {

    /**
     * Synchronized on the class, like the other clipboard readers, so concurrent callers read the
     * clipboard one at a time.
     */
    public static synchronized String getClipboardPrimaryText(Context context, ClipboardManager clipboardManager) {
        try {
            // Callers may pass null to have the system clipboard service looked up here.
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            // Each missing piece (no manager, no clip, no items, a null first item, empty text)
            // yields "" rather than null, so callers never have to null-check the result.
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                ClipData primaryClip = clipboardManager.getPrimaryClip();
                if (primaryClip == null || primaryClip.getItemCount() < 1) {
                    return "";
                }
                // Only the first item of a multi-item clip is read.
                ClipData.Item itemAt = primaryClip.getItemAt(0);
                if (itemAt == null) {
                    return "";
                }
                CharSequence text = itemAt.getText();
                if (TextUtils.isEmpty(text)) {
                    return "";
                }
                return text.toString();
            }
            return "";
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(context, e);
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isClipboardLabelKnown(Context context) {
        // The three accepted labels include "title", the label that shareMediaToApp and
        // showRepostDialog use when they copy a link. This lets callers tell clipboard text this
        // app wrote apart from text copied elsewhere.
        String clipboardLabel = getClipboardLabel(context);
        if (TextUtils.equals("title", clipboardLabel)) {
            return true;
        }
        if (TextUtils.equals("content", clipboardLabel)) {
            return true;
        }
        if (TextUtils.equals("hashTag", clipboardLabel)) {
            return true;
        }
        return false;
    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                // Replaces the primary clip with an empty item instead of leaving it untouched, so
                // later reads through getClipboardPrimaryText return "".
                clipboardManager.setPrimaryClip(new ClipData("", new String[0], new ClipData.Item("")));
            } catch (Exception e) {
                ErrorReporter.getInstance().reportError(App.getInstance(), e);
                e.printStackTrace();
            }
        }
    }

    public static String getImageSavePath(Context context, String url, String fileName) {
        if (url == null || !(url.contains(".jpg") || url.contains(".jpeg"))) {
            return buildCacheFilePath(context, url, ".png", fileName);
        }
        return buildStoragePath(context, url, ".jpg", fileName);
    }

    public static String stripFileExtension(String fileName) {
        // Examples: "clip.mp4" gives "clip". For ".hidden" the dot sits at index 0, which fails
        // the > 0 check, so the result is "". A name without a dot also gives "", not the name
        // itself.
        if (!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
            int lastIndexOf = fileName.lastIndexOf(".");
            if (lastIndexOf > 0) {
                return fileName.substring(0, lastIndexOf);
            }
        }
        return "";
    }

    public static synchronized String getClipboardText(Context context) {
        return getClipboardContent(context, (ClipboardManager) null);
    }

    public static synchronized String getClipboardContent(Context context, ClipboardManager clipboardManager) {
        try {
            // Uses the older ClipboardManager.getText. If the service lookup returns null, the
            // resulting exception is caught and "" is returned.
            CharSequence text = (clipboardManager == null
                    ? (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)
                    : clipboardManager).getText();
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(context, e);
            e.printStackTrace();
            return "";
        }
    }

    public static synchronized String getClipboardLabel(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any null along the chain of clip, description and label throws; the exception is
            // caught below and reported under the tag "tools-getStringFromClipboard".
            CharSequence label = clipboardManager.getPrimaryClip().getDescription().getLabel();
            if (label == null) {
                return "";
            }
            return label.toString();
        } catch (Exception e) {
            AnalyticsUtil.reportException(context, "tools-getStringFromClipboard", e, false);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Cache for getAppVersionName. It stays null or empty until a build succeeds, so a failed
     * attempt is simply retried on the next call.
     */
    private static String cachedVersionName;

    public static String getAppVersionName(Context context) {
        Properties properties;
        String versionSuffix;
        // Built only once per process. After the first success, later calls skip both the asset
        // read and the package lookup.
        if (TextUtils.isEmpty(cachedVersionName)) {
            try {
                properties = new Properties();
                // A missing or unreadable config.properties asset is reported, and the suffix then
                // falls back to "".
                try (InputStream in = context.getAssets().open("config.properties")) {
                    properties.load(in);
                } catch (IOException e) {
                    AnalyticsUtil.reportException(context, "maintab-getversion-IOException", e, false);
                    e.printStackTrace();
                }
                if (properties.containsKey("version")) {
                    versionSuffix = properties.getProperty("version");
                } else {
                    versionSuffix = "";
                }
                // The suffix is appended with no separator. A package versionName "2.1" with
                // version "-b" gives "Version 2.1-b". If the package lookup throws, the cache is
                // left unset and the method returns its previous value, which is null on first
                // use.
                cachedVersionName = "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + versionSuffix;
            } catch (Exception e) {
                AnalyticsUtil.reportException(context, "maintab-getversion-Exception", e, false);
                e.printStackTrace();
            }
        }
        return cachedVersionName;
    }

    public static int getVersionCode(Context context) {
        try {
            // Reads the deprecated integer versionCode field and returns 0 when the lookup fails.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void startAppByPackage(Context context, String packageName) {
        try {
            // Unlike launchAppByPackage, no FLAG_ACTIVITY_NEW_TASK is added. Any exception,
            // including one caused by a package without a launch intent, is only printed.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setFullscreen(Activity activity, boolean showStatusBar) {
        try {
            // true clears FLAG_FULLSCREEN so the status bar shows; false sets the flag to hide it.
            // The modified attributes must be written back with setAttributes for the change to
            // take effect.
            if (showStatusBar) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attributes);
            } else {
                WindowManager.LayoutParams attributes2 = activity.getWindow().getAttributes();
                attributes2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                activity.getWindow().setAttributes(attributes2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean openInternalPromotion(Context context, String link) {
        // On API levels above 28 the clipboard is emptied before the link is dispatched.
        if (Build.VERSION.SDK_INT > 28) {
            if (context != null) {
                AppUtils.clearClipboard(context);
            }
        }
        DebugLog.logInfo("startActivityForToThirdApp:" + link);
        // The checks run in a fixed order: Twitter link, then story, then highlight. The first
        // match logs an analytics event, shows the matching dialog and returns true. false tells
        // the caller that no dialog was shown and the link is still its to handle.
        if (AbTestUtil.isTwitterLink(link)) {
            AnalyticsUtil.logEventWithParam(context, "引流内推", "tw弹窗打开的次数");
            AppRecommendUtil.showProgressDialog(context, "tw");
            return true;
        } else if (isStoryUrl(link)) {
            AnalyticsUtil.logEventWithParam(context, "引流内推", "story弹窗打开的次数");
            AppRecommendUtil.showProgressDialog(context, "story");
            return true;
        } else if (isHighlightUrl(link)) {
            AnalyticsUtil.logEventWithParam(context, "引流内推", "highlight弹窗打开的次数");
            AppRecommendUtil.showProgressDialog(context, "highlight");
            return true;
        } else {
            return false;
        }
    }

    public static String getFileExtensionFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int indexOf = url.lastIndexOf('#');
            if (indexOf > 0) {
                url = url.substring(0, indexOf);
            }
            int lastIndexOf = url.lastIndexOf('?');
            if (lastIndexOf > 0) {
                url = url.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = url.lastIndexOf('/');
            if (lastIndexOf2 >= 0) {
                url = url.substring(lastIndexOf2 + 1);
            }
            // The regex branch only matters for names without a dot; when neither test passes, ""
            // is returned.
            if (!url.isEmpty() && (Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", url)
                    || url.contains("."))) {
                int dotPos = url.lastIndexOf('.');
                if (dotPos >= 0) {
                    return url.substring(dotPos + 1);
                }
            }
        }
        return "";
    }

    /**
     * 获取notifacition高度
     */
    public static int getStatusBarHeight(Context context) {
        // The identifier is looked up by name in the platform ("android") resources and converted
        // to pixels.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static void openNotificationSettings(Context context) {
        try {
            // 直接跳转到应用通知设置的代码：
            Intent intent = new Intent();
            // Opens the app's own notification settings page and passes the package and uid under
            // both the platform extra keys and the plain string keys.
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            // If that screen cannot be started, the app's details page in system settings is
            // opened instead, addressed by a package: URI.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static String getImageFilePath(Context context, String url, String fileName) {
        // Same .jpg/.png choice as getImageSavePath, except both cases are placed in the download
        // directory.
        if (url == null || !(url.contains(".jpg") || url.contains(".jpeg"))) {
            return buildStoragePath(context, url, ".png", fileName);
        }
        return buildStoragePath(context, url, ".jpg", fileName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null name short-circuits to false; other values go to isPackageInstalled, which also
        // treats "" as not installed.
        if (packageName == null) {
            return false;
        }
        return isPackageInstalled(context, packageName);
    }

    public static String getVideoFilePath(Context context, String url, String fileName) {
        // Always uses the .mp4 extension when no file name is supplied.
        return buildStoragePath(context, url, ".mp4", fileName);
    }

    public static final Bitmap drawableToBitmap(Drawable drawable) {
        // Opaque drawables use RGB_565, which takes half the memory of ARGB_8888; all others keep
        // an alpha channel. The drawable must report positive intrinsic width and height, because
        // Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full intrinsic size so that the drawable fills the whole bitmap
        // when drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isInstagramProfileUrl(String url) {
        try {
            // Only these two https prefixes count; http or other hosts return false. A null url
            // throws inside the try and also ends as false.
            if (!url.startsWith("https://www.instagram.com/") && !url.startsWith("https://instagram.com/")) {
                return false;
            }
            String temp = url.replace("https://www.instagram.com/", "")
                    .replace("https://instagram.com/", "");
            // Drops a trailing "?igshid=" share parameter before the path check.
            temp = temp.lastIndexOf("?igshid=") < 0 ? temp : temp.substring(0, temp.lastIndexOf("?igshid="));
            return !temp.contains("/") && !temp.contains("?");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void shareTextToOtherApps(Context context, FileInfo downloadResultVo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> ri = packageManager.queryIntentActivities(
                intent, 0);
        // If no activity handles text/plain, nothing is started.
        if (!ri.isEmpty()) {
            List<Intent> targetSharedIntents = new ArrayList<>();
            for (ResolveInfo info : ri) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = info.activityInfo;
                DebugLog.logInfo("packageName:" + activityInfo.packageName);
                // Two package names are skipped so they do not appear as share targets. The first
                // matches the package of the R class used here.
                if (activityInfo.packageName
                        .equals("facebookvideodownloader.videodownloaderforfacebook")) {
                    continue;
                } else if (activityInfo.packageName
                        .equals("videodownloader.fbvideodownloader.facebookvideodownloader.videodownloaderforfacebook")) {
                    continue;
                }


                // Each remaining target gets its own explicit intent carrying only the download
                // link as text.
                targeted.putExtra(Intent.EXTRA_TEXT, downloadResultVo.getDownloadLink());
                targeted.setPackage(activityInfo.packageName);
                targetSharedIntents.add(targeted);
            }

            if (targetSharedIntents.isEmpty()) {
                return;
            }
            // Intent.createChooser takes a single intent, so the first one is removed from the
            // list and used as the chooser's main target. The rest are passed as
            // EXTRA_INITIAL_INTENTS so that they appear alongside it.
            Intent chooserIntent = Intent.createChooser(targetSharedIntents
                    .remove(0), context.getString(R.string.history_item_share));
            if (chooserIntent == null) {
                return;
            }
            chooserIntent
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, targetSharedIntents
                            .toArray(new Parcelable[]{}));
            context.startActivity(chooserIntent);
        }
    }

    public static void scanMediaFile(Context context, String filePath) {
        // Only paths that MediaTypeChecker classes as image, video or audio are broadcast; other
        // files are ignored.
        if (!MediaTypeChecker.getInstance().isImage(filePath)
                && !MediaTypeChecker.getInstance().isVideo(filePath)
                && !MediaTypeChecker.getInstance().isAudio(filePath)) {
            return;
        }
        try {
            File f = new File(filePath);
            Uri contentUri = Uri.fromFile(f);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openInstagram(Context context, String instagramUrl) {
        // When the app is installed, the URL is opened in it directly. If that start throws, the
        // app is launched without the URL. When it is not installed, its store page is opened
        // through AdConfig.openUrl.
        if (AppUtils.isPackageInstalled(context, "com.instagram.android")) {
            Uri uri = Uri.parse(instagramUrl);
            Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
            likeIng.setPackage("com.instagram.android");
            try {
                context.startActivity(likeIng);
            } catch (Exception e) {
                launchAppByPackage(context, "com.instagram.android");
            }
        } else {
            AdConfig.getInstance().openUrl(context,
                    "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    public static void openFacebookApp(Context context, String facebookUrl) {
        if (AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
            // An empty URL just launches the app instead of opening a blank view intent.
            if (TextUtils.isEmpty(facebookUrl)) {
                launchAppByPackage(context, "com.facebook.katana");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            intent.setPackage("com.facebook.katana");
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                launchAppByPackage(context, "com.facebook.katana");
            }
        } else {
            AdConfig.getInstance().openUrl(context,
                    "https://play.google.com/store/apps/details?id=com.facebook.katana");
        }
    }

    public static String escapeSingleQuotes(String text) {
        if (text == null) {
            return "";
        }
        // Doubles each single quote, so "it's" becomes "it''s"; null becomes "".
        return text.replace("'", "''");
    }

    public static void copyToClipboard(Context context, String label, String text) {
        // Nothing is written when either the label or the text is empty, so the current clip is
        // kept.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(text)) {
            try {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(label, text));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getInstalledStatus(Context context, String pkgName) {
        // Returns 0 for installed and -1 both for a null name and for a package that is not
        // installed.
        if (pkgName == null) {
            return -1;
        }
        if (isPackageInstalled(context, pkgName)) {
            return 0;
        }
        return -1;
    }

    private static String sanitizeFileName(String fileName) {
        // Path separators, shell and wildcard characters, and spaces become "-", while double and
        // single quotes are removed. For example, "a b/c?d'e" becomes "a-b-c-de". The argument
        // must not be null.
        return fileName.replace("?", "-").replace("*", "-").replace("$", "-")
                .replace("&", "-").replace("\"", "").replace("/", "-")
                .replace(":", "-").replace(" ", "-").replace("<", "-")
                .replace(">", "-").replace("|", "-").replace("'", "");
    }

    public static boolean isSupportedLink(Context context, String url) {
        if (url == null) {
            return false;
        }
        // The Instagram check runs first, and the Facebook check only runs when it fails.
        boolean ret = AbTestUtil.isInstagramLink(context, url);
        if (!ret) {
            ret = AbTestUtil.isFacebookLink(context, url);
        }
        return ret;
    }

    private static String buildStoragePath(Context context, String url, String fileExt, String defaultFileBaseName) {
        // With no name given, the MD5 of the URL plus fileExt is used, so the same URL always maps
        // to the same file. A given name is used as-is, and fileExt is then ignored.
        if (TextUtils.isEmpty(defaultFileBaseName)) {
            String fileName = Md5Util.md5(url);
            return StorageUtil.getDownloadPath(context) + "/" + fileName + fileExt;
        } else {
            return StorageUtil.getDownloadPath(context) + "/" + defaultFileBaseName;
        }
    }

    private static String buildCacheFilePath(Context context, String url, String fileExt, String defaultFileBaseName) {
        if (TextUtils.isEmpty(defaultFileBaseName)) {
            String fileName = Md5Util.md5(url);
            // Unlike buildStoragePath, no "/" is inserted between the directory string and the
            // file name.
            return StorageUtil.getDownloadDir2(context) + fileName + fileExt;
        } else {
            return StorageUtil.getDownloadDir2(context) + defaultFileBaseName;
        }
    }


    public static String buildUniqueFileName(Context context, String url, String fileName) {
        // A "php" extension is treated as "jpg". Any other value, including "", is kept, so a URL
        // without an extension produces a name ending in ".".
        String fileExt = AppUtils.getFileExtensionFromUrl(url);
        if ("php".equals(fileExt)) {
            fileExt = "jpg";
        }
        StringBuilder downloadName = new StringBuilder();
        // "yyyyMMdd" strings compare lexicographically in the same order as the dates. A stored
        // date earlier than today therefore resets the counter to 0 once per day.
        String date = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        if (User.getInstance(context).getLastSetDate().compareTo(date) < 0) {
            User.getInstance(context).setFileLocation(0);
            User.getInstance(context).setLastSetDate(date);
            User.getInstance(context).save(context);
        }
        // The new name takes the stored counter plus one. With fileName "clip" and a stored
        // counter of 4, the name is "clip_<yyyyMMdd>_5.<ext>".
        int fileLocation = User.getInstance(context).getFileLocation() + 1;
        if (!TextUtils.isEmpty(fileName)) {
            downloadName.append(fileName);
            downloadName.append("_");
        }
        downloadName.append(date);
        downloadName.append("_");
        downloadName.append(fileLocation);
        downloadName.append(".");
        downloadName.append(fileExt);
        // The counter is saved before the existence check. If the name is taken, the recursive
        // call therefore starts from the next number and keeps going until a free name in the
        // download directory is found.
        User.getInstance(context).setFileLocation(fileLocation);
        User.getInstance(context).save(context);
        File file = new File(StorageUtil.getDownloadPath(context), downloadName.toString());
        String result = downloadName.toString();
        if (file.exists()) {
            result = buildUniqueFileName(context, url, fileName);
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        try {
            // Devices with a hardware menu key, and platforms without the navigation_bar_height
            // dimen, report 0.
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0 && !hasMenuKey) {
                return context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().reportError(context, e);
        }
        return 0;
    }

    public static String getFileNameOrDefault(String url, int defaultCount, String mimeType) {
        String fileName = guessFileNameFromUrl(url, mimeType, null);
        // An empty guess is replaced by MediaTypeChecker's default name for defaultCount
        // (sanitizeFileName("") contributes nothing). Guesses of 10 or more characters are
        // sanitized, and shorter ones are returned unchanged.
        if (TextUtils.isEmpty(fileName)) {
            fileName = sanitizeFileName("") + MediaTypeChecker.getInstance().getDefaultName(defaultCount);
        } else if (fileName.length() >= 10) {
            fileName = sanitizeFileName(fileName);
        }
        return fileName;
    }

    // Guesses a file name and makes its extension agree with the given mime type.
    private static String guessFileNameFromUrl(String url, String mimeType, String contentDisposition) {
        // URLUtil.guessFileName uses the URL path, with no content disposition from this caller,
        // and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        int dotIndex = fileName.lastIndexOf('.');
        // The rewrite only happens when a MIME type is given and the dot is at index 2 or later,
        // so the base name has at least two characters.
        if (mimeType != null && !mimeType.isEmpty() && dotIndex > 1 && dotIndex < fileName.length()) {
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String baseName = fileName.substring(0, dotIndex);
            String extension = fileName.substring(dotIndex + 1);
            // A matching extension keeps the name as it is. Otherwise the MIME type's own
            // extension replaces it when one is known: "clip.bin" with "video/mp4" becomes
            // "clip.mp4".
            if (mimeType.equals(mimeTypeMap.getMimeTypeFromExtension(extension))) {
                fileName = baseName + "." + extension;
            } else {
                String extensionFromMimeType = mimeTypeMap.getExtensionFromMimeType(mimeType);
                if (extensionFromMimeType != null && !extensionFromMimeType.equals(extension)) {
                    fileName = baseName + "." + extensionFromMimeType;
                }
            }
        }
        return fileName;
    }

    public static String generateFileName(
            Context context, String originalPostUrl, boolean isVideo) {
        if (TextUtils.isEmpty(originalPostUrl)) {
            // An empty post URL falls back to the literal prefix "Instagram".
            originalPostUrl = "Instagram";
        }
        String date = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        // The same once-a-day counter reset as in buildUniqueFileName, applied to the shared User
        // counter.
        if (User.getInstance(context).getLastSetDate().compareTo(date) < 0) {
            User.getInstance(context).setFileLocation(0);
            User.getInstance(context).setLastSetDate(date);
            User.getInstance(context).save(context);
        }
        int fileLocation = User.getInstance(context).getFileLocation() + 1;
        // The URL is sanitized into a file-name prefix, so slashes and colons become "-".
        originalPostUrl = sanitizeFileName(originalPostUrl);
        String fileName = originalPostUrl + "_" + date + "_" + fileLocation;
        String extension = (isVideo) ? ".mp4" : ".png";
        fileName = fileName + extension;
        File file = new File(StorageUtil.getDownloadPath(context), fileName);
        // FileDownloadUtils.getTempPath gives the path where an unfinished download of that file
        // would be kept. An in-progress download therefore also makes the name count as taken.
        File partialFile = new File(FileDownloadUtils.getTempPath(file.getAbsolutePath()));
        // A name is taken if the finished file exists, the partial file exists, or the download
        // history already records it. The loop then steps fileLocation up by one until all three
        // are free. The first pass rebuilds the same name, so the first new number tried is the
        // stored counter plus two.
        while (file.exists() || partialFile.exists()
                || HistoryManager.getInstance().hasFileName(context, file.getName())) {
            fileName = originalPostUrl + "_" + date + "_" + fileLocation + extension;
            file = new File(StorageUtil.getDownloadPath(context), fileName);
            partialFile = new File(FileDownloadUtils.getTempPath(file.getAbsolutePath()));
            if (!file.exists() && !partialFile.exists()
                    && !HistoryManager.getInstance().hasFileName(context, file.getName())) {
                fileName = file.getName();
                break;
            }
            fileLocation += 1;
        }

        // The chosen number is saved, so the next call starts after it. For example, if numbers 5
        // and 6 are taken, 7 is returned and saved.
        User.getInstance(context).setFileLocation(fileLocation);
        User.getInstance(context).save(context);
        return fileName;
    }

    public static void launchAppByPackage(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. A package with
            // no launch intent makes setFlags throw, and that is caught and printed.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除链接中的sfnsn参数
     */
    public static String stripInstagramTrackingParams(String url) {
        if (url.contains("?sfnsn=mo&d=n&vh=e")) {
            url = url.split("\\?")[0];
        }
        if (url.contains("&sfnsn=mo&d=n&vh=e")) {
            url = url.replace("&sfnsn=mo&d=n&vh=e", "");
        }

        if(url.contains("&sfnsn=mo")) {
            url = url.split("&sfnsn=mo")[0];
        }
        if(url.contains("?sfnsn=mo")) {
            url = url.split("\\?sfnsn=mo")[0];
        }
        return url;
    }
    public static boolean isStoryUrl(String url) {
        return url.startsWith("https://instagram.com/stories/");
    }

    public static boolean isHighlightUrl(String url) {
        return url.startsWith("https://www.instagram.com/s/");
    }

    static void shareMediaToApp(Context context, String filePath, boolean isVideo, String link, boolean isInstagram) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            // The target package is fixed (Instagram or Facebook), so the chooser only lists that
            // app's share activities.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isInstagram) {
                share.setPackage("com.instagram.android");
            } else {
                share.setPackage("com.facebook.katana");
            }
            // The file is shared through DownloadHelper.getFileUri rather than a raw path.
            share.putExtra(Intent.EXTRA_STREAM, DownloadHelper.getFileUri(context, new File(filePath)));
            if (isVideo) {
                share.setType("video/*");
            } else {
                share.setType("image/*");
            }
            context.startActivity(Intent.createChooser(share, context.getString(R.string.history_item_share)));
            // The link is copied after the chooser has been started, under the label "title" that
            // isClipboardLabelKnown accepts.
            if (!TextUtils.isEmpty(link)) {
                copyToClipboard(context, "title", link);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reduceFileCount(Context context, int count) {
        int fileLocation = User.getInstance(context).getFileLocation();
        if (fileLocation > 0) {
            // Lowers the counter only when it can drop by the full count without going below zero.
            // With a stored value of 5, a count of 2 leaves 3, while a count of 7 leaves 5
            // unchanged.
            if (fileLocation >= count) {
                fileLocation -= count;
                User.getInstance(context).setFileLocation(fileLocation);
                User.getInstance(context).save(context);
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 2.625 is
        // 7.875, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 查询是否安装此apk
     *
     * @param context     content
     * @param packageName 包名
     * @return true 已安装, false 未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            try {
                // GET_UNINSTALLED_PACKAGES代表已删除，但还有安装目录的
                context.getPackageManager()
                        .getApplicationInfo(
                                packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }

    /**
     * 直接分享到FB/ins时 要先复制好copyLink到剪切板
     */
    public static void showRepostDialog(Context context, String filePath, boolean isVideo, String copyLink) {
        if (!TextUtils.isEmpty(copyLink)) {
            // The toast is shown and the link copied before any dialog or share starts, so the
            // caption is already on the clipboard when the target app opens.
            ToastUtil.showCustomToast(context);
            copyToClipboard(context, "title", copyLink);
        }
        // In Facebook mode no choice is offered: media goes straight to Instagram, or the store
        // page opens if Instagram is missing.
        if (FacebookCheck.isFacebookMode(context)) {
            if(isPackageInstalled(context, "com.instagram.android")) {
                AppUtils.shareMediaToApp(context, filePath, isVideo, copyLink, true);
            } else {
                AdConfig.getInstance().openUrl(context, "https://play.google.com/store/apps/details?id="
                        + "com.instagram.android");
            }
        } else {
            // Otherwise a bottom sheet offers both targets. Each click listener receives the
            // dialog so that it can dismiss it.
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            @SuppressLint("InflateParams")
            View parent = LayoutInflater.from(context).inflate(R.layout.dialog_repost_content, null);
            LinearLayout instagramLayout = (LinearLayout) parent.findViewById(R.id.repost_instagram_layout);
            LinearLayout facebookLayout = (LinearLayout) parent.findViewById(R.id.repost_facebook_layout);
            dialog.setContentView(parent);
            dialog.show();
            // The listeners are attached after show(); the views already exist because the content
            // view was inflated and set above.
            instagramLayout.setOnClickListener(new InstagramShareClickListener(dialog, context, filePath, isVideo, copyLink));
            facebookLayout.setOnClickListener(new FacebookShareClickListener(dialog, context, filePath, isVideo, copyLink));
        }
    }

    public static void playVideoFile(Context context, FileInfo result) {
        // playVideoFile and openVideoPlayer differ only in the boolean they pass to
        // startVideoPlayerActivity.
        startVideoPlayerActivity(context, result, true);
    }

    public static void openVideoPlayer(Context context, FileInfo result) {
        startVideoPlayerActivity(context, result, false);
    }

    private static void startVideoPlayerActivity(Context context, FileInfo fileInfo, boolean showShareOption) {
        ArrayList<VideoPlayListBean> arrayList = new ArrayList<>();
        VideoPlayListBean videoPlayListBean = new VideoPlayListBean();
        videoPlayListBean.title = fileInfo.getFileName();
        // A local file path is preferred. Without one, the remote download link is used as the
        // playback path.
        if (TextUtils.isEmpty(fileInfo.getFilePath())) {
            videoPlayListBean.path = fileInfo.getDownloadLink();
        } else {
            videoPlayListBean.path = fileInfo.getFilePath();
        }
        // The playlist has a single entry starting at position 0.
        videoPlayListBean.position = 0L;
        videoPlayListBean.duration = -1;
        arrayList.add(videoPlayListBean);
        final Intent launchIntent = new Intent(context, VideoPlayerActivity.class);
        launchIntent.putExtra("usk31vfX", 1);
        launchIntent.putExtra("nfm4Tugj", "Play List Name");
        // The playlist, a play-mode value and a playlist title travel under fixed extra keys that
        // VideoPlayerActivity must read with the same names. The full FileInfo is also attached
        // under "fileInfo".
        launchIntent.putParcelableArrayListExtra("hyfaY85R", arrayList);
        launchIntent.putExtra("fileInfo", fileInfo);
        context.startActivity(launchIntent);
    }

    public static void incrementDownloadFinishedAdCount(Context context) {
        // A read-increment-save sequence on the User singleton; concurrent calls could each read
        // the same value.
        int fullAdShowCount = User.getInstance(context).getDownloadFinishedFullAdCount();
        fullAdShowCount += 1;
        User.getInstance(context).setDownloadFinishedFullAdCount(fullAdShowCount);
        User.getInstance(context).save(context);
    }

    public static void incrementKeyBackAdCount(Context context) {
        // Same read-increment-save pattern, for the key-back counter.
        int fullAdShowCount = User.getInstance(context).getShowKeyBackFullAdCount();
        fullAdShowCount += 1;
        User.getInstance(context).setShowKeyBackFullAdCount(fullAdShowCount);
        User.getInstance(context).save(context);
    }

    public static void shareVideoUri(Context context, Uri uri) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser is always typed as video, whatever the URI points to.
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, context.getString(R.string.history_item_share)));
    }

    public static void deleteMediaFile(Context context, String path) {
        // Paths that are not image, video or audio are ignored.
        if (!MediaTypeChecker.getInstance().isImage(path)
                && !MediaTypeChecker.getInstance().isVideo(path)
                && !MediaTypeChecker.getInstance().isAudio(path)) {
            return;
        }
        // On API 19 and below, the Images table row whose DATA column equals the path is deleted,
        // whatever the media type. On later versions a media scan of the path is requested
        // instead.
        if (Build.VERSION.SDK_INT <= 19) {
            //4.4
            try {
                ContentResolver resolver = context.getContentResolver();
                resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[]{path});
            } catch (Exception e) {
                AnalyticsUtil.reportException(context, "Tools/deleteFromGallery", e, false);
            }
            return;
        }
        AppUtils.scanMediaFile(context, path);
    }

    public static void editByTorsavia(Context context, String filePath, boolean isVideo) {
        try {
            // The edit target is used only when its package is installed and has a launch intent.
            // In every other case PromoTorsaviaActivity is shown.
            if (AppUtils.isPackageInstalled(context, "com.camerasideas.instashot")) {
                Intent it = context.getPackageManager().getLaunchIntentForPackage("com.camerasideas.instashot");
                if (it != null) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setPackage("com.camerasideas.instashot");
                    // The file is sent with ACTION_SEND restricted to that package, typed as video
                    // or image, through a chooser.
                    share.putExtra(Intent.EXTRA_STREAM, DownloadHelper.getFileUri(context, new File(filePath)));
                    if (isVideo) {
                        share.setType("video/*");
                    } else {
                        share.setType("image/*");
                    }
                    context.startActivity(Intent.createChooser(share, "Share"));
                } else {
                    context.startActivity(new Intent(context, PromoTorsaviaActivity.class));
                }
            } else {
                context.startActivity(new Intent(context, PromoTorsaviaActivity.class));
            }
        } catch (Exception e) {
            AnalyticsUtil.reportException(context, "Utils/editByTorsavia", e, false);
            e.printStackTrace();
        }
    }

    /**
     * 将html转义字符还原为对应符号
     */
    public static String unescapeHtml(final String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Numeric brace entities and the named entities are replaced one after another.
        String newHtml = html;
        newHtml = newHtml.replaceAll("&#123;", "{");
        newHtml = newHtml.replaceAll("&#125;", "}");
        newHtml = newHtml.replaceAll("&gt;", ">");
        newHtml = newHtml.replaceAll("&lt;", "<");
        newHtml = newHtml.replaceAll("&quot;", "\"");
        newHtml = newHtml.replaceAll("&apos;", "'");
        // "&amp;" is replaced last, so an encoded entity such as "&amp;lt;" becomes the text
        // "&lt;" instead of being decoded twice into "<".
        newHtml = newHtml.replaceAll("&amp;", "&");
        return newHtml;
    }

    public static void shareFile(Context context, FileInfo result) {
        if (result == null) {
            return;
        }
        try {
            // File type 8 shares every note of the item at once with ACTION_SEND_MULTIPLE,
            // together with the title and link as text.
            if (result.getFileType() == 8) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TEXT, result.getTitle() + "\n\n"
                        + result.getDownloadLink());
                ArrayList<Uri> uris = new ArrayList<>();
                for (Note note : result.noteArray) {
                    File file;
                    // Each note's stored path is used when present. Otherwise the video or image
                    // path the note derives from the context is used.
                    if (!TextUtils.isEmpty(note.getFilePath())) {
                        file = new File(note.getFilePath());
                    } else if (note.isVideo()) {
                        file = new File(note.getVideoPath(context));
                    } else {
                        file = new File(note.getImagePath(context));
                    }
                    uris.add(DownloadHelper.getFileUri(context, file));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                context.startActivity(Intent.createChooser(intent,
                        context.getString(R.string.history_item_share)));
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (result.getFileType()) {
                    case 1:
                    case 2:
                        shareIntent.setType("video/*");
                        break;
                    case 0:
                        shareIntent.setType("image/*");
                        break;
                    case 3:
                        shareIntent.setType("image/*");
                        break;
                    case 4:
                        shareIntent.setType("audio/*");
                        break;
                    case 5:
                        shareIntent.setType("apk/*");
                        break;
                    default:
                        shareIntent.setType("*/*");
                        break;
                }
                // With no local file, the type chosen above is overridden and only the download
                // link is shared as plain text.
                if (TextUtils.isEmpty(result.getFilePath())) {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, result.getDownloadLink());
                    context.startActivity(Intent.createChooser(shareIntent,
                            context.getString(R.string.history_item_share)));
                } else {
                    // A local file is sent as a stream through DownloadHelper.getFileUri, with the
                    // title and link added as text.
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            DownloadHelper.getFileUri(context, new File(result.getFilePath())));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, result.getTitle() + "\n\n"
                            + result.getDownloadLink());
                    context.startActivity(Intent.createChooser(shareIntent,
                            context.getString(R.string.history_item_share)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAppOrStore(Context context, String packageName) {
        try {
            // Installed packages are launched through startAppByPackage. Otherwise the store page
            // opens with a referrer parameter chosen by FacebookCheck.isFacebookVersion.
            if (AppUtils.isPackageInstalled(context, packageName)) {
                AppUtils.startAppByPackage(context, packageName);
            } else {
                if (FacebookCheck.isFacebookVersion(context)) {
                    AdConfig.getInstance().openUrl(context, "https://play.google.com/store/apps/details?id="
                            + packageName + "&referrer=utm_source%3DFbDownloader");
                } else {
                    AdConfig.getInstance().openUrl(context, "https://play.google.com/store/apps/details?id="
                            + packageName + "&referrer=utm_source%3DInstaget");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
