/*
 * Checks whether an app with a fixed package name is installed by walking the full
 * installed-package list from PackageManager. Both checks work the same way and differ only in the
 * package name they compare. Any exception or error during the query is printed and reported as
 * not installed, and a synchronized getInstance hands out one shared instance.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

@SuppressLint("NewApi")
public class MailAppChecker {

    private static MailAppChecker instance;

    private MailAppChecker() {
    }

    public static synchronized MailAppChecker getInstance() {
        if (instance == null) {
            instance = new MailAppChecker();
        }
        return instance;
    }

    public boolean hasGmailInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data, so
            // such an app counts as installed here.
            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (apps != null && apps.size() > 0) {
                for (PackageInfo packageInfo : apps) {
                    // Entries with an empty package name are skipped, and the match is exact and
                    // case-sensitive.
                    if (!TextUtils.isEmpty(packageInfo.packageName)
                            && packageInfo.packageName.equals("com.google.android.gm")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return false;
    }

    public boolean hasEmailAppInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            if (apps != null && apps.size() > 0) {
                for (PackageInfo packageInfo : apps) {
                    if (!TextUtils.isEmpty(packageInfo.packageName)
                            && packageInfo.packageName.equals("com.android.email")) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return false;
    }
}
