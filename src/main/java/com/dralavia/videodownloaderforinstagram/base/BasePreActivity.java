/*
 * Base for preview screens of one downloaded file. It reads a serialized FileInfo from the
 * "fileInfo" intent extra, sets up the toolbar and an overflow menu whose items hide according to
 * that file's type and text, and closes on a ClosePreviewEvent. Menu actions copy, share, repost,
 * locate on Instagram or delete the file. Delete first asks for storage permission, then confirms
 * through a dialog whose listeners log analytics and remove the download. The menu is rebuilt each
 * time the overflow closes, so item visibility is re-evaluated.
 */
package com.dralavia.videodownloaderforinstagram.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper2;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.ClosePreviewEvent;

public abstract class BasePreActivity extends BaseActivity {

    /**
     * A Handler subclass with no overrides. Its no-argument constructor binds it to the looper of
     * the thread that creates the activity.
     */
    public static class PreviewHandler extends Handler {
    }

    /**
     * Set by onMenuOpened and cleared in onPanelClosed once the menu has been invalidated.
     */
    private boolean menuOpened;
    public FileInfo fileInfo;
    public PreviewHandler handler = new PreviewHandler();
    public Toolbar toolbar;

    /**
     * The navigation bar color can only be set from Lollipop on; older versions keep their
     * default.
     */
    public static void setNavigationBarColor(AppCompatActivity context, int color) {
        Window window = context.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate calls setContentView and
        // window features cannot be requested after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        setNavigationBarColor(this, Color.parseColor("#000000"));
        super.onCreate(savedInstanceState);
    }

    /**
     * Called by BaseActivity.onCreate after initView, so the layout containing R.id.toolbar is
     * already set.
     */
    @Override
    public void initData() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable drawable = ContextCompat.getDrawable(toolbar.getContext(), R.drawable.ic_more_white);
        toolbar.setOverflowIcon(drawable);


        // A missing extra is logged and the activity is finished, but the method still continues;
        // onCreateOptionsMenu checks fileInfo for null.
        fileInfo = (FileInfo) getIntent().getSerializableExtra("fileInfo");
        if (fileInfo == null) {
            AnalyticsUtil.logEventWithParam(this, "查看预览参数为null", getPageName());
            finish();
        }


        // BaseActivity.onCreate has already registered this activity, so the check prevents a
        // duplicate registration that EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePreviewEvent dialogCancel) {
        finish();
    }

    public abstract String getPageName();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_preview_new, menu);

        // Locate stays visible only for Instagram links. With a null fileInfo, every item stays
        // visible.
        if (fileInfo != null && !AbTestUtil.isInstagramLink(this, fileInfo.getDownloadLink())) {
            MenuItem locateItem = menu.findItem(R.id.action_locate);
            locateItem.setVisible(false);
        }

        if (fileInfo != null) {
            if (TextUtils.isEmpty(fileInfo.getTitle())) {
                MenuItem actionCopyAll = menu.findItem(R.id.action_copy_all);
                actionCopyAll.setVisible(false);
            }
            if (TextUtils.isEmpty(fileInfo.getHashTag())) {
                MenuItem actionCopyTag = menu.findItem(R.id.action_copy_tags);
                actionCopyTag.setVisible(false);
            }
            // Types 3 and 4 never offer copy URL. Type 2 hides it when its resource link is
            // exactly DownloadHelper2.baseUrl, and every other case keeps it.
            if (fileInfo.getFileType() == 3 || fileInfo.getFileType() == 4) {
                menu.findItem(R.id.action_copy_url).setVisible(false);
            } else {
                MenuItem copyUrl = menu.findItem(R.id.action_copy_url);
                if (fileInfo.getFileType() == 2) {
                    if (DownloadHelper2.baseUrl.equals(fileInfo.getResLink())) {
                        copyUrl.setVisible(false);
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
        // The menu is invalidated only when the overflow was actually opened, so
        // onCreateOptionsMenu runs again and recomputes visibility; the flag is then reset.
        if (featureId == 108) {
            if (menu != null) {

                if (menuOpened) {
                    invalidateOptionsMenu();
                    menuOpened = false;
                }
            }
        }

    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        menuOpened = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                DebugLog.logInfo("R.id.home");
                // The ad is shown on the main activity returned by getInstanceOrRestart, not on
                // this preview, which finishes right after.
                AdManager.getInstance().showAd(MainActivity.getInstanceOrRestart(this), 5);

                finish();
                break;
            case R.id.action_locate:
                // For private links the user's profile URL is built from the user name; public
                // links open the post link itself.
                if (LoginRemindHelper.isPrivateLink(this, fileInfo.getDownloadLink())) {
                    AppUtils.openInstagram(this, "https://www.instagram.com/" + fileInfo.getUserName());
                } else {
                    AppUtils.openInstagram(this, fileInfo.getDownloadLink());
                }
                break;
            case R.id.action_repost:
                // Types 1 and 2 are passed to the repost dialog as video, and all other types as
                // not video.
                boolean isVideo = fileInfo.getFileType() == 1 || fileInfo.getFileType() == 2;
                AppUtils.showRepostDialog(this, fileInfo.getFilePath(), isVideo, fileInfo.getTitle());
                AnalyticsUtil.logEventAndMark(this, getPageName(), "转发按钮", "");
                break;
            case R.id.action_delete:
                // When the permission call returns true, the dialog opens now. Otherwise
                // DeleteCallback is passed along so it can open the dialog later through
                // onConfirm.
                if (PermissionHelper.requestStoragePermission(this, new DeleteCallback(this))) {
                    showDeleteDialog(fileInfo);
                }

                break;
            case R.id.action_copy_all:
                // Copies only a non-empty title, and the click is logged either way.
                if (!TextUtils.isEmpty(fileInfo.getTitle())) {
                    AppUtils.copyToClipboard(this, "title", fileInfo.getTitle());
                    ToastUtil.showToast(this, getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                }
                AnalyticsUtil.logEventAndMark(this, getPageName(), "copyall按钮", "");
                break;
            case R.id.action_copy_tags:
                // An empty hashtag gets a toast instead of a copy.
                if (TextUtils.isEmpty(fileInfo.getHashTag())) {
                    ToastUtil.showToast(this, getString(R.string.toast_no_hashtags), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.copyToClipboard(this, "hashTag", fileInfo.getHashTag());
                    ToastUtil.showToast(this, getString(R.string.toast_has_copy_hashtags), Toast.LENGTH_SHORT);
                }
                AnalyticsUtil.logEventAndMark(this, getPageName(), "copytags按钮", "");
                break;
            case R.id.action_copy_url:
                MainActivity.isAdShowing = true;
                // Types 2 and 4 copy the resource link; all other types copy the download link.
                if (fileInfo.getFileType() == 2 ||
                        fileInfo.getFileType() == 4) {
                    AppUtils.copyToClipboard(this, "url", fileInfo.getResLink());
                } else {
                    AppUtils.copyToClipboard(this, "url", fileInfo.getDownloadLink());
                }
                ToastUtil.showToast(this, getString(R.string.toast_has_copy_url), Toast.LENGTH_SHORT);
                AnalyticsUtil.logEventAndMark(this, getPageName(), "copyurl按钮", "");
                break;
            case R.id.action_share:
                AppUtils.shareFile(this, fileInfo);
                AnalyticsUtil.logEventAndMark(this, getPageName(), "分享按钮", "");
                break;

        }
        // Every item, handled or not, falls through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back and outside touches do not cancel the dialog. Cancel only logs, while delete removes
     * the download and closes the preview, and each path logs its own analytics event.
     */
    public void showDeleteDialog(final FileInfo fileInfo) {
        AlertDialog.Builder builder = new CommonDialogBuilder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.delete_sure));
        builder.setNegativeButton(getString(R.string.cancel), new CancelHistoryClickListener(this));
        builder.setPositiveButton(getString(R.string.history_item_delete), new DeleteHistoryClickListener(this, fileInfo));
        builder.setOnCancelListener(new AutoCancelListener(this));
        builder.show();
    }
}
