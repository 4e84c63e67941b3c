/*
 * Returns the saved download folder while it exists and is writable. Otherwise, including when no
 * path is saved, it stores StorageUtil's default in User, persists it with save and returns that
 * default, so a stale setting is repaired when it is read.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.User;

import java.io.File;

public class DownloadPathUtil {
    public static String getDownloadPath(Context context) {
        String path = User.getInstance(context).getNewDownloadPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists() && file.canWrite()) {
                return path;
            } else {
                User.getInstance(context).setNewDownloadPath(StorageUtil.getDownloadPath(context));
                User.getInstance(context).save(context);
                return StorageUtil.getDownloadPath(context);
            }
        } else {
            User.getInstance(context).setNewDownloadPath(StorageUtil.getDownloadPath(context));
            User.getInstance(context).save(context);
            return StorageUtil.getDownloadPath(context);
        }
    }
}
