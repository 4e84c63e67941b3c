/*
 * Lets the user choose between phone storage and an sdcard as the download location. The caller
 * passes both paths in the "allPath" extra, phone first and sdcard second, and each row shows that
 * path's space usage. Phone opens FolderSelectActivity for a folder; sdcard asks for confirmation
 * through SdcardConfirmListener, which saves index 1 directly. Result code 102 tells the caller
 * that a new path was saved.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.SpaceUsageUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

import unnamed.ConfirmDialog;

public class ChooseStorageActivity extends BaseActivity implements
        View.OnClickListener {

    ArrayList<String> paths = new ArrayList<>();
    private LinearLayout toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.get_act_save_choose_storage;
    }

    @Override
    public void initView() {
        paths.clear();
        // This replaces the field with the intent's list, which is null when the extra is absent;
        // the size check below then closes the screen.
        paths = getIntent().getStringArrayListExtra("allPath");
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_sdcard).setOnClickListener(this);

        toolbar = findViewById(R.id.choose_storage_toolbar);
        TextView tvPhoneSpace = (TextView) findViewById(R.id.tv_phone_space);
        TextView tvSdcardSpace = (TextView) findViewById(R.id.tv_sdcard_space);
        // Both the phone and the sdcard path are needed
        if (paths == null || paths.size() < 2) {
            finish();
            return;
        }
        // Index 0 is the phone path and index 1 the sdcard path; SdcardConfirmListener relies on
        // the same order.
        tvPhoneSpace.setText(SpaceUsageUtil.getSpaceUsed(this, paths.get(0)));
        tvSdcardSpace.setText(SpaceUsageUtil.getSpaceUsed(this, paths.get(1)));
    }

    @Override
    public void initData() {
        toolbar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_phone:
                AnalyticsUtil.logEventWithParam(this, "下载目录", "select phone");
                Intent intent = new Intent(this, FolderSelectActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_sdcard:
                AnalyticsUtil.logEventWithParam(this, "下载目录", "select sdcard");
                ConfirmDialog confirmDialog = new ConfirmDialog();
                confirmDialog.setConfirmListener(new SdcardConfirmListener(this));
                confirmDialog.show(this);
                break;
            case R.id.choose_storage_toolbar:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FolderSelectActivity sets 102 only after saving a writable folder, so a cancelled pick
        // leaves this screen open. A successful pick passes 102 up to this screen's own caller.
        if (requestCode == 101 && resultCode == 102) {
            Intent intent = new Intent();
            setResult(102, intent);
            finish();
        }
    }
}
