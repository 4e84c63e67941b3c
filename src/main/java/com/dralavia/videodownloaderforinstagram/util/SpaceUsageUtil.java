/*
 * Builds a localized "used of total" text from StatFs block counts, either for the data partition
 * or for the filesystem that holds a given path. Both methods return an empty string when any
 * exception or error is thrown.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

public class SpaceUsageUtil {
    public static String getSystemSpaceUsed(Context context) {
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // Used space is total minus available blocks, times the block size. For example, 1000
            // total and 250 available blocks of 4096 bytes give 3,072,000 used of 4,096,000;
            // Formatter turns each figure into a short size text for the space_used template.
            return context.getString(R.string.space_used, Formatter.formatFileSize(context, blockSize * (totalBlocks - availableBlocks)), Formatter.formatFileSize(context, blockSize * (totalBlocks)));
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getSpaceUsed(Context context, String path) {
        try {
            // Uses the same computation as getSystemSpaceUsed; a path that StatFs rejects throws
            // here and ends in the empty string.
            StatFs stat = new StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            return context.getString(R.string.space_used, Formatter.formatFileSize(context, blockSize * (totalBlocks - availableBlocks)), Formatter.formatFileSize(context, blockSize * (totalBlocks)));
        } catch (VerifyError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return "";
    }
}
