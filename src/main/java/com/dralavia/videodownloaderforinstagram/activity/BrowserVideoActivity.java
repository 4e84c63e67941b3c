/*
 * Player screen for a local video opened from outside the app, built on xplayer's PlayerActivity.
 * initViews reads the filePath and fileUri extras and loads the AdManager ad with code 5, and that
 * ad is shown on back or up navigation. The options menu hides every action except share, and
 * keeps share only while the file exists. Permission request 12 shares fileUri through AppUtils
 * once it is granted.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.torsavia.xplayer.activities.PlayerActivity;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.AdManager;

public class BrowserVideoActivity extends PlayerActivity {

  private String filePath;
  private Uri fileUri;

  @Override
  public void initViews() {
    // The action bar is used right after the toolbar is set, so the layout must contain
    // R.id.toolbar.
    setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    getSupportActionBar().setTitle("");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // filePath must be non-null, because the options menu builds a File from it.
    filePath = getIntent().getStringExtra("filePath");
    fileUri = getIntent().getParcelableExtra("fileUri");
    AdManager
        .getInstance().loadAd(this, 5);
  }

  @Override
  public void setupNavigationBar() {
    Window window = getWindow();
    // The navigation bar colour call needs Lollipop; older devices keep their default bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      window.setNavigationBarColor(Color.parseColor("#000000"));
    }
  }

  @Override
  public void onBackPressed() {
    // The ad call comes first, and finish runs whatever the ad does.
    AdManager
        .getInstance().showAd(this, 5);
    finish();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_video_preview_new, menu);
    menu.findItem(R.id.action_locate).setVisible(false);
    menu.findItem(R.id.action_copy_all).setVisible(false);
    menu.findItem(R.id.action_copy_tags).setVisible(false);
    menu.findItem(R.id.action_delete).setVisible(false);
    menu.findItem(R.id.action_repost).setVisible(false);
    // Share is kept only for an existing file, since the share action attaches that file's URI.
    if (!new File(filePath).exists()) {
      menu.findItem(R.id.action_share).setVisible(false);
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        AdManager.getInstance()
            .showAd(this, 5);
        // Up navigation starts MainTabActivity explicitly and then finishes this screen.
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
        break;
      case R.id.action_share:
        AnalyticsUtil.logEventAndMark(this, "BrowserVideoActivity", "分享按钮", "");

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, DownloadHelper.getFileUri(this, new File(filePath)));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "video");
        startActivity(
            Intent.createChooser(shareIntent, getString(R.string.history_item_share)));
        break;
      default:
        break;
    }
    // The superclass handler still runs for every item, including home and share.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
    // Only request code 12 is handled here; any other code goes to PlayerActivity.
    if (requestCode != 12) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array, as when the request is cancelled, means nothing is shared.
    if (grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      DebugLog.logInfo("PackageManager.PERMISSION_GRANTED");
      AppUtils.shareVideoUri(this, fileUri);
    }
  }
}
