package com.dralavia.videodownloaderforinstagram.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.RotationObserver;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.torsavia.xplayer.activities.PlayerActivity;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.AdManager;

/**
 * The player for a downloaded video: the player screen plus share, repost and delete of the
 * file, the auto-rotate setting followed, and the key-back full-screen ad point.
 */
public class VideoPlayerActivity extends PlayerActivity {

    String pageName = "VideoPlayerActivity";
    FileInfo fileInfo;
    private RotationObserver rotationObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        super.onCreate(savedInstanceState);
        AdManager.getInstance().loadAd(this, 4);
        rotationObserver = new RotationObserver(this);
        rotationObserver.setListener(new VideoPlayerOrientationListener(this));
        rotationObserver.register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rotationObserver.unregister();
    }

    /** Follows the system's auto-rotate setting. */
    void setControlsVisible(boolean autoRotate) {
        if (playerFragment != null) {
            playerFragment.setAutoRotate(autoRotate);
        }
    }

    @Override
    public void onBackPressed() {
        AdManager.getInstance().setListener(new VideoPlayerFinishListener2(this));
        AdManager.getInstance().showAd(this, 4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_preview_new, menu);
        menu.findItem(R.id.action_locate).setVisible(false);
        menu.findItem(R.id.action_copy_all).setVisible(false);
        menu.findItem(R.id.action_copy_tags).setVisible(false);
        if (fileInfo == null) {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_repost).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            AdManager.getInstance().setListener(new VideoPlayerFinishListener(this));
            AdManager.getInstance().showAd(this, 4);
            return true;
        } else if (id == R.id.action_share) {
            AppUtils.shareFile(this, fileInfo);
            AnalyticsUtil.logEventAndMark(this, pageName, "分享按钮", "");
        } else if (id == R.id.action_repost) {
            AppUtils.showRepostDialog(this, fileInfo.getFilePath(), true, fileInfo.getTitle());
            AnalyticsUtil.logEventAndMark(this, pageName, "转发按钮", "");
        } else if (id == R.id.action_delete) {
            if (PermissionHelper.requestStoragePermission(this, new VideoPlayerLoopListener(this))) {
                confirmDelete(fileInfo);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && PermissionHelper.getPendingCallback() != null) {
            PermissionHelper.getPendingCallback().onConfirm();
        }
    }

    void confirmDelete(FileInfo info) {
        AlertDialog.Builder builder = new CommonDialogBuilder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.delete_sure));
        builder.setNegativeButton(getString(R.string.cancel), new VideoPlayerCancelClickListener(this));
        builder.setPositiveButton(getString(R.string.history_item_delete), new VideoPlayerDeleteClickListener(this, info));
        builder.setOnCancelListener(new VideoPlayerDismissListener(this));
        builder.show();
    }
}
