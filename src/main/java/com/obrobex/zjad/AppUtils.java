/*
 * Static helpers that hold the class names of the banner adapter and the banner view, and check
 * whether a package is installed by asking the package manager.
 */
package com.obrobex.zjad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtils {



    public static final String bannerClassName = AdBanner.class.getName();
    public static final String nativeBannerViewClassName = NativeBannerView.class.getName();


    public static boolean isAppInstalled(Context context, String packageName){
        PackageInfo packageInfo = null;
        // Any exception or error from the lookup leaves packageInfo null, so a failed lookup is
        // logged and reported as not installed, the same as a missing package.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception | Error e) {
        }
        if (packageInfo == null) {
            Log.e("AppUtils", "No:" + packageName);
            return false;
        }else{
            return true;
        }
    }
}
