/*
 * Permission result callback whose request does nothing. Its cancel launches the app with the
 * hard-coded package name through AppUtils.launchAppByPackage, using the fragment's context.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;

class OpenFacebookListener2 implements PermissionHelper.PermissionResultCallback {
    final DownloadUrlFragment fragment;


    OpenFacebookListener2(DownloadUrlFragment downloadUrlFragment) {
        this.fragment = downloadUrlFragment;
    }

    @Override
    public void request() {
    }

    @Override
    public void cancel() {
        AppUtils.launchAppByPackage(fragment.getContext(), "com.facebook.katana");
    }
}
