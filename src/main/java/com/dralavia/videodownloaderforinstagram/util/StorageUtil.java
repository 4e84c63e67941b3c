/*
 * Works out where downloads are saved and helps with file names and paths. getDownloadPath prefers
 * the folder the user chose (User.getNewDownloadPath) and otherwise falls back to
 * InstaSave/<download dir name> on external storage; getDownloadDir2 adds the trailing slash.
 * isFileExists rebuilds the name a link would be saved under to find an earlier download.
 * getPathFromUri turns a file or content URI into a path.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.dralavia.videodownloaderforinstagram.vo.User;

import java.io.File;

// The public download folder (InstaSave/<folder name> on external storage, or the folder the user chose) and file name helpers
public class StorageUtil {
    private static final String ROOT_DIR = "InstaSave";
    private static final String DEFAULT_FOLDER = "InstaDownloader";

    public static String getDefaultDownloadFolder() {
        return DEFAULT_FOLDER;
    }

    // download folder, without a trailing "/"; created when missing
    public static String getDownloadPath(Context context) {
        String chosen = User.getInstance(context).getNewDownloadPath();
        File dir = null;
        if (!TextUtils.isEmpty(chosen)) {
            dir = new File(chosen);
            // && binds tighter than ||, so the chosen folder is dropped when it is not a directory
            // and cannot be created, or when it is not writable.
            if (!dir.isDirectory() && !dir.mkdirs() || !dir.canWrite()) {
                dir = null;
            }
        }
        if (dir == null) {
            String name = User.getInstance(context).getDownloadDir();
            // An empty download dir name gives InstaSave/download.
            dir = new File(Environment.getExternalStorageDirectory(), ROOT_DIR + "/" + (TextUtils.isEmpty(name) ? "download" : name));
            if (!dir.isDirectory()) {
                // The result of mkdirs is ignored; the path is returned whether or not the folder
                // could be made.
                dir.mkdirs();
            }
        }
        return dir.getAbsolutePath();
    }

    // download folder with a trailing "/"
    public static String getDownloadDir2(Context context) {
        return getDownloadPath(context) + "/";
    }

    public static String getCrashDir(Context context) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null because external
        // storage is unavailable.
        File dir = new File(base == null ? context.getFilesDir() : base, "crash");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String shortenFileName(String fileName, int maxLen) {
        if (fileName == null || fileName.length() <= maxLen) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        // The extension is kept only when the dot is not the first character and the dot plus
        // extension is at most 6 characters.
        String ext = dot > 0 && fileName.length() - dot <= 6 ? fileName.substring(dot) : "";
        // Example: "holiday_video_clip.mp4" with maxLen 12 gives ext ".mp4" and keep 12-4-3=5, so
        // the result is "holid....mp4". keep never drops below 1, so a very small maxLen can yield
        // a longer result.
        int keep = Math.max(1, maxLen - ext.length() - 3);
        return fileName.substring(0, keep) + "..." + ext;
    }

    public static String stripExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".nomedia", whole.
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    // whether the file a download link is saved under (last path segment, extension from the mime type) is in dir
    public static boolean isFileExists(String dir, String url, String mimeType) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(url)) {
            return false;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Example: a link ending "/media/12345" with type "video/mp4" is checked as "12345.mp4"; a
        // name that already has a dot is used as it is.
        if (!name.contains(".") && !TextUtils.isEmpty(mimeType)) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (!TextUtils.isEmpty(ext)) {
                name = name + "." + ext;
            }
        }
        return new File(dir, name).exists();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A URI with no scheme is treated as a plain file path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // When the DATA column is missing or empty, or the query throws, the code falls
            // through to uri.getPath(), which for a content URI is only the URI's path part.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
