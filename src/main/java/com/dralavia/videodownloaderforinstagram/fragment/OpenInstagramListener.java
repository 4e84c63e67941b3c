/*
 * Permission result callback that acts only on cancel(), where it launches the external app named
 * by its package string through AppUtils. request() is left empty.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class OpenInstagramListener implements PermissionHelper.PermissionResultCallback {

    final FinishedFileListFragment fragment;

    OpenInstagramListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void request() {

    }

    /**
     * Uses the fragment's context, so the fragment must still be attached when the callback fires.
     */
    @Override
    public void cancel() {
        AppUtils.launchAppByPackage(fragment.getContext(), "com.instagram.android");
    }
}
