/*
 * Turns a VIEW intent's URI into a file path and launches BrowserVideoActivity with a one-item
 * play list, then always finishes. Nothing is started when the URI is null, the file is missing or
 * any step throws, because exceptions are swallowed here.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;

import java.io.File;
import java.util.ArrayList;

public class BrowserVideoEmptyActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Uri uri = getIntent().getData();
    if (uri != null) {
      try {
        String filePath = StorageUtil.getPathFromUri(this, uri);
        ArrayList<VideoPlayListBean> playList = new ArrayList<>();
        VideoPlayListBean bean = new VideoPlayListBean();
        File file = new File(filePath);
        if (file.exists()) {
          DebugLog.logInfo("文件存在：");
          bean.path = file.getAbsolutePath();
          bean.title = file.getName();
          // The play list entry gets fixed values: duration 0 and position -1.
          bean.duration = 0L;
          bean.position = -1;
          playList.add(bean);

          Intent intent = new Intent(this, BrowserVideoActivity.class);
          // The URI and path are passed alongside the player's own extras, because
          // BrowserVideoActivity uses them for its menu and for sharing.
          intent.putExtra("fileUri", uri);
          intent.putExtra("filePath", filePath);
          intent.putExtra("usk31vfX", 1);
          intent.putExtra("nfm4Tugj", "Play List Name");
          intent.putParcelableArrayListExtra("hyfaY85R", playList);
          startActivity(intent);
        }
      } catch (Exception e) {
        // do nothing here at all.
      }
    }
    finish();
  }
}
