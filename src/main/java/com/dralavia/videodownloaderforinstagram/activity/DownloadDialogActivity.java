/*
 * Dialog-style screen that follows the download of one file, passed in the intent extra
 * "fileInfo". initData binds the file and registers with EventBus, and status events delivered on
 * the main thread then drive the title, progress bar, size and speed views. The bottom button
 * reads "hide" while the download runs and "open file" once it completes, and the cancel and hide
 * handlers branch on that text. Every button, and any pause of the screen, closes the dialog.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DownloadStatusEvent;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import unnamed.ProcessStepEvent;

public class DownloadDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, sizeView, progressView, speedView, hideView;
    private LinearLayout progressLayout;
    private TextView nameView;
    private ProgressBar progressBar;
    /**
     * Read from the intent in initData; when it is absent the screen finishes before registering
     * for events.
     */
    private FileInfo fileInfo;


    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        ImageView adCoffer = findViewById(R.id.ad_coffer);
        nameView = findViewById(R.id.name);
        progressLayout = findViewById(R.id.progress_layout);
        sizeView = findViewById(R.id.size);
        progressView = findViewById(R.id.progress);
        progressBar = findViewById(R.id.progress_bar);
        speedView = findViewById(R.id.speed);
        hideView = findViewById(R.id.hide);

        Glide.with(this).load(R.drawable.ad_coffee).into(adCoffer);

        adCoffer.setOnClickListener(this);
        findViewById(R.id.open_folder_layout).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        hideView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");

        if (fileInfo == null) {
            finish();
            return;
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        nameView.setText(fileInfo.getFileName());
        // The progress fields start blank and are filled in by onEventMainThread.
        sizeView.setText("");
        progressView.setText("");
        progressBar.setProgress(0);
        speedView.setText("");
    }


    @Override
    public int getLayoutId() {
        return R.layout.download_dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_coffer:
                AnalyticsUtil.logEventAndMark(this,"intent page dialog","touch ad coffee","");

                Intent intent = new Intent(this, FunnyAdActivity.class);
                startActivity(intent);
                break;
            case R.id.open_folder_layout:
                AnalyticsUtil.logEventAndMark(this,"intent page dialog","touch open","");
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.putExtra("from", "from_intent_dialog");
                // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity if it is already on top; step 2 is
                // then broadcast as a ProcessStepEvent before this dialog closes.
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);

                EventBus.getDefault().post(new ProcessStepEvent(2));
                finish();
                break;
            case R.id.cancel:
                AnalyticsUtil.logEventAndMark(this,"intent page dialog","touch cancel","");

                // The button still reads "hide" only while the download is unfinished, so only
                // then is the task paused. The task id is rebuilt from the download link and file
                // path with the downloader library's own id function.
                if (hideView.getText().equals(getString(R.string.hide))) {
                    com.liulishuo.filedownloader.FileDownloader.getImpl()
                            .pause(FileDownloadUtils.generateId(fileInfo.getDownloadLink(), fileInfo.getFilePath()));
                }

                finish();
                break;
            case R.id.hide:
                // After completion the same button opens the downloaded file instead of only
                // dismissing the dialog.
                if (hideView.getText().equals(getString(R.string.hide))) {
                    AnalyticsUtil.logEventAndMark(this,"intent page dialog","touch hide","");
                } else {
                    DownloadHelper.openFile(this, fileInfo);
                    AnalyticsUtil.logEventAndMark(this,"intent page dialog","touch open file","");
                }
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadHelper.clearActivityState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Glide.get(this).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Because it closes on pause, the dialog never survives going to the background or
        // starting another screen, including the ad and main screens started from onClick.
        finish();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStatusEvent event) {
        String filePath = event.filePath;
        // Events are ignored when they carry no path, arrive before the views are bound, or belong
        // to a different file.
        if (!TextUtils.isEmpty(filePath) && progressView != null) {
            if (filePath.equals(fileInfo.getFilePath())) {
                int progress = 0;
                // The percent stays 0 when either byte count is zero or unknown. For example, 512
                // of 2048 bytes gives (int)(100.0 * 512 / 2048) = 25, shown as "25%", while 0
                // leaves the text blank.
                if (event.totalBytes > 0 && event.soFarBytes > 0) {
                    progress = (int) (100.0 * event.soFarBytes / event.totalBytes);
                }

                progressView.setText(progress == 0 ? "" : (progress + "%"));
                progressBar.setProgress(progress);
                // Size and speed go through the platform Formatter, and zero or negative values
                // show as empty text.
                sizeView.setText(event.totalBytes <= 0 ? "" : Formatter
                        .formatFileSize(this, event.totalBytes));

                speedView.setText(event.speed== 0 ? ""
                        : Formatter.formatFileSize(this, event.speed) + "/S");

                // Speed is hidden by default and made visible again only for the two downloading
                // codes below.
                speedView.setVisibility(View.GONE);
                // status codes of the download task
                switch (event.status) {
                    // All six of these codes show the pending title and leave the other views as
                    // they are.
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                    case 10:
                    case 11:
                        titleView.setText(getString(R.string.pending));
                        break;
                    case 3:
                    case 4:
                        titleView.setText(getString(R.string.downloading));
                        speedView.setVisibility(View.VISIBLE);
                        break;
                    // On completion the button text becomes "open file", which switches the cancel
                    // and hide handlers to their completed branches, and the progress row is
                    // hidden.
                    case -3:
                        titleView.setText(getString(R.string.download_successfully));
                        hideView.setText(getString(R.string.open_file));
                        progressLayout.setVisibility(View.GONE);
                        break;
                    // Code -1 closes the dialog; codes not listed leave the title unchanged.
                    case -1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
