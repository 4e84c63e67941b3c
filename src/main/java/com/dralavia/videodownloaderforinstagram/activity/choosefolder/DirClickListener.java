/*
 * Opens the folder held in a path-bar item's tag when that item is tapped.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.view.View;

import java.io.File;

class DirClickListener implements View.OnClickListener {

    final SaveDirSelectActivity activity;

    DirClickListener(SaveDirSelectActivity o) {
        activity = o;
    }

    @Override
    public void onClick(View v) {
        // The tag is the File that showPathBar stored on the item.
        File dir = (File) v.getTag();
        activity.showDir(dir.getPath());
    }
}
