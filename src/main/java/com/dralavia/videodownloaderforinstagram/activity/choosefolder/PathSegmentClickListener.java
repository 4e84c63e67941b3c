/*
 * Turns a tap on path-bar segment n into a path by joining segments 0..n with "/". For example,
 * ["Root Folder", "Download", "x"] at position 1 gives "Root Folder/Download". This path is passed
 * with fromPathBar true so the label maps back to the root.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.text.TextUtils;

import unnamed.PathAdapter;

class PathSegmentClickListener implements PathAdapter.OnSegmentClickListener {
    final FolderSelectActivity activity;

    PathSegmentClickListener(FolderSelectActivity o) {
        activity = o;
    }

    @Override
    public void onSegmentClick(int position) {
        StringBuilder selectedPath = new StringBuilder();
        for (int i = 0; i <= position; i++) {
            if (i < activity.pathSegments.size()) {
                selectedPath.append(activity.pathSegments.get(i));
            }
            if (i < position) {
                selectedPath.append("/");
            }
        }
        // A leading empty segment, as in ["", "storage"] at position 0, yields "" and is ignored.
        if (!TextUtils.isEmpty(selectedPath.toString())) {
            activity.navigateTo(selectedPath.toString(), true);
        }
    }

}
