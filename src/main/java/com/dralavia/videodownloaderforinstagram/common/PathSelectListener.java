package com.dralavia.videodownloaderforinstagram.common;

/** A folder or volume was picked in the save-folder list; type 1 is a volume's root. */
public interface PathSelectListener {
    void onPathSelected(String path, int type);
}
