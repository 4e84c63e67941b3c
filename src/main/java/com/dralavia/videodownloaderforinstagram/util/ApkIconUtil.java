/*
 * Parses an APK archive with the PackageManager and loads its launcher icon, or returns null when
 * the file cannot be parsed.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/** Reads the launcher icon of an APK file on disk. */
public class ApkIconUtil {
    public static Drawable loadApkIcon(Context context, PackageManager packageManager, String apkPath) {
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info == null || info.applicationInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // The ApplicationInfo read from an archive does not point at that file; setting both
        // source paths to it lets loadIcon read the icon from the APK's own resources.
        appInfo.sourceDir = apkPath;
        appInfo.publicSourceDir = apkPath;
        return appInfo.loadIcon(packageManager);
    }
}
