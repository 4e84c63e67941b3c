/*
 * Receives the new file name that a RenameDialog produced, together with the dialog itself.
 */
package com.dralavia.videodownloaderforinstagram.util;

public interface ResultCallback {
    void onResult(RenameDialog dialog, String newFileName);
}
