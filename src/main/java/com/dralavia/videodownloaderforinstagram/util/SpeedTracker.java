/*
 * Estimates download speed for each URL from one stored sample of time and size, kept in a static
 * map. recordProgress stores the first sample and replaces it only when it is more than 6000 ms
 * old. getSpeed compares the current size with that sample. removeSpeed drops the entry once a
 * download is done with it.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.text.TextUtils;

import com.dralavia.videodownloaderforinstagram.vo.Speed;

import java.util.HashMap;

public class SpeedTracker {
    private static HashMap<String, Speed> speeds;

    private static void ensureSpeeds() {
        if (speeds == null) {
            speeds = new HashMap<String, Speed>(3);
        }
    }

    public static long getSpeed(String downloadUrl, long downloadSize) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return 0;
        }
        ensureSpeeds();
        Speed speed = speeds.get(downloadUrl);
        if (speed == null) {
            return 0;
        }
        if (speed.getTime() == 0) {
            return 0;
        }
        long currentTime = System.currentTimeMillis();
        long lastTime = speed.getTime();
        long timeSpanMillSecond = currentTime - lastTime;
        // Guards the division below when the sample was taken in the same millisecond.
        if (timeSpanMillSecond == 0) {
            return 0;
        }
        long totalSize = downloadSize - speed.getSize();
        // Bytes per millisecond, rounded, times 1024: for example, 512000 bytes over 1000 ms gives
        // 512, and 512 × 1024 = 524288.
        long speedKBPerSecond = (long) (1.0 * (totalSize) / (timeSpanMillSecond) + 0.5);
        return speedKBPerSecond * 1024;
    }

    public static void recordProgress(String downloadUrl, long size) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        ensureSpeeds();
        Speed speed = speeds.get(downloadUrl);
        if (speed == null) {
            speeds.put(downloadUrl, new Speed(System.currentTimeMillis(), size));
        } else if (System.currentTimeMillis() - speed.getTime() > 6000) {
            speed.setTime(System.currentTimeMillis());
            speed.setSize(size);
        }
    }

    public static void removeSpeed(String url) {
        if (speeds != null) {
            if (!TextUtils.isEmpty(url)) {
                speeds.remove(url);
            }
        }
    }
}
