package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

/**
 * The storages a download folder can be chosen on: index 0 is the phone's primary storage root, the next ones are the
 * app's own writable folders on removable storage (SD cards).
 */
public class ExternalDirUtil {

    public static ArrayList<String> getExternalStorageDirs(Context context) {
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] appDirs = ContextCompat.getExternalFilesDirs(context, null);
        for (int i = 1; i < appDirs.length; i++) {
            File dir = appDirs[i];
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))
                    && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                dirs.add(dir.getAbsolutePath());
            }
        }
        return dirs;
    }
}
