package com.dralavia.videodownloaderforinstagram.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * AlertDialog.Builder with the app's dialog theme.
 */
public class CommonDialogBuilder extends AlertDialog.Builder {

    public CommonDialogBuilder(Context context) {
        super(context, R.style.AppDialogTheme);
    }
}
