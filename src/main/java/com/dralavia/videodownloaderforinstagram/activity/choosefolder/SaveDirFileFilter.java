/*
 * Accepts only directories whose names neither start with "." nor appear in the activity's
 * excludedNames set, so files and hidden folders are never listed.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import java.io.File;
import java.io.FileFilter;

class SaveDirFileFilter implements FileFilter {
    final SaveDirSelectActivity activity;

    SaveDirFileFilter(SaveDirSelectActivity o) {
        activity = o;
    }

    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return (!file.isDirectory() || name.startsWith(".")
                || activity.excludedNames.contains(name)) ? false : true;
    }
}
