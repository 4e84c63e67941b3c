package com.dralavia.videodownloaderforinstagram;

import java.io.FileFilter;
import java.io.File;

/**
 * The downloaded media files of a folder: pictures and videos.
 */
class MediaFileFilter implements FileFilter {
    final Splash_B_Activity activity;

    MediaFileFilter(Splash_B_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".mp4");
    }
}
