/*
 * Moves the folder picker into the tapped subfolder by appending its name to the current path, for
 * example "/" plus "sdcard" gives "/sdcard" and "/storage" plus "emulated" gives
 * "/storage/emulated".
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderSelectActivity activity;

    FolderItemClickListener(FolderSelectActivity o) {
        activity = o;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.currentPath.equals("/")) {
            activity.currentPath += activity.folderNames.get(position);
        } else {
            activity.currentPath += "/" + activity.folderNames.get(position);
        }

        activity.navigateTo(activity.currentPath, false);
    }
}
