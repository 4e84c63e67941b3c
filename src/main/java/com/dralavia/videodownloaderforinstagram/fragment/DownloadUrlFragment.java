/*
 * Drives the link-download screen: it takes a post link from the text box, the clipboard or
 * EventBus events, fetches and parses the page, shows the parsed item and follows its download
 * progress. A link enters through loadUrl, which checks the link and storage permission;
 * onLinkSubmitted then turns away profile, story and highlight links, and requestPage fetches the
 * page. parseWithRetry and parseFacebookData turn page text into currentVo and hand it to
 * HistoryManager and DownloadHelper. currentVo is the item on screen and cachedVo a copy of the
 * last good one, restored after a failed parse or, while the static isPrivateFbPending flag is
 * set, used in its place. EventBus events, registered in initData and unregistered in onDestroy,
 * feed progress, deletions, clipboard changes and tab switches back in, and most view changes go
 * through messageHandler messages.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.liulishuo.filedownloader.FileDownloader;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.activity.ImagePreActivity;
import com.dralavia.videodownloaderforinstagram.activity.MultiPreActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseFragment;
import com.dralavia.videodownloaderforinstagram.common.EdittextPaste;
import com.dralavia.videodownloaderforinstagram.common.HttpConfig;
import com.dralavia.videodownloaderforinstagram.myview.FloatingMenu;
import com.dralavia.videodownloaderforinstagram.service.FloatWindowService;
import com.dralavia.videodownloaderforinstagram.service.ServiceLauncher;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AdStatePrefs;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.HtmlMediaParser;
import com.dralavia.videodownloaderforinstagram.util.HtmlParser;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.CrawlScheduler;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.util.UnfinishedHistoryManager;
import com.dralavia.videodownloaderforinstagram.util.VideoDownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.HtmlVo;
import com.dralavia.videodownloaderforinstagram.vo.Note;
import com.dralavia.videodownloaderforinstagram.vo.User;

import de.hdodenhof.circleimageview.CircleImageView;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AdVisibilityEvent;
import unnamed.BannerAdManager;
import unnamed.ClearFocusEvent;
import unnamed.ClipboardChangedEvent;
import unnamed.CollectionProgress;
import unnamed.CollectionProgressTracker;
import unnamed.DownloadChangedEvent;
import unnamed.DownloadClientFactory;
import unnamed.DownloadProgressEvent;
import unnamed.DownloadRequestBuilder;
import unnamed.DownloadStartedEvent;
import unnamed.DownloadStatusEvent;
import unnamed.DownloadUrlEvent;
import unnamed.FacebookTabUrlEvent;
import unnamed.FacebookUrlEvent;
import unnamed.FileAddedEvent;
import unnamed.FileDeletedEvent;
import unnamed.GetRequestBuilder;
import unnamed.GuideFacebookEvent;
import unnamed.HistoryManager;
import unnamed.MenuRefreshEvent;
import unnamed.ParseModeEvent;
import unnamed.ProcessStepEvent;
import unnamed.ShowHowToEvent;
import unnamed.UrlCheckEvent;
import unnamed.VideoQualityDialog;

public class DownloadUrlFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Parse-mode values held in currentMode; SHARE_MODE and COPY_LINK_MODE pick which analytics
     * counters requestPage and parseFacebookData bump, and the mode is passed to HtmlParser.
     */
    public static int SHARE_MODE = 20;
    public static int COPY_LINK_MODE = 21;
    public static int DOWNLOAD_MODE = 22;

    /**
     * Static, so every instance shares it. parseFacebookData sets it when a Facebook post needs a
     * login or is a group permalink, and onLinkSubmitted clears it for each new ordinary link.
     * While it is set, openDownloadedFile and the FileDeletedEvent handler swap cachedVo in as
     * currentVo.
     */
    public static boolean isPrivateFbPending;

    /**
     * Message codes for messageHandler. In this class stateAd is sent by scheduleTimeoutCheck and
     * stateError is the what of every sendStateMessage message; other sends here use bare numbers.
     */
    private final int stateStart = 1;
    private final int stateParsed = 2;
    private final int stateFailed = 3;
    private final int stateDownloading = 4;
    private final int stateDone = 5;
    private final int stateAd = 8;
    private final int stateProgress = 10;
    private final int stateCancel = 11;
    private final int stateError = 12;

    private final int modeInstagram = 1;
    private final int modeFacebook = 2;
    private final int modeNone = 3;

    private final int PERMISSION_CODE_BY_Download = 4;
    private final int PERMISSION_CODE_BY_OPEN_IMAGE = 1;
    private final int PERMISSION_CODE_BY_OPEN_IMAGE_LOAD = 2;
    private final int PERMISSION_CODE_BY_SHARE = 3;

    /**
     * Used only to delay OpenEmptyActivityRunnable when a FacebookTabUrlEvent arrives.
     */
    private Handler delayedHandler = new DelayHandler(this);

    private TextView insFacebookTab, insInsTab, insCopyLinkHint, insShareWithText, insOpenText, insOpenText2, insOpenFbText;
    private TextView fbFacebookTab, fbInsTab, fbOpenFbText, fbOpenDownloaderText;
    private Button insOpenInsButton, fbOpenFbButton;

    /**
     * Starts as COPY_LINK_MODE and is replaced whenever a ParseModeEvent arrives.
     */
    int currentMode = DownloadUrlFragment.COPY_LINK_MODE;
    private View instagramHowToView, facebookHowToView;
    /**
     * Kept so onDestroy can remove the pending clipboard check from the decor view; stays null if
     * scheduleClipboardCheck never ran.
     */
    private Runnable clipboardCheckTask;
    private LinearLayout adContainer;
    /**
     * Version code stored in guidePrefs at the last launch; initData compares it with the
     * installed version to decide whether to show the how-to guide.
     */
    int savedVersion;
    /**
     * The item on screen. It is replaced by every parse, rebuilt from history, reset to an empty
     * HtmlVo on deletion, and may be null right after a failed parse until cacheCurrentVoRestore
     * puts a copy back.
     */
    HtmlVo currentVo;
    /**
     * Created in initData, so initData must run before onResume and requestPage, which both read
     * it.
     */
    private AdStatePrefs guidePrefs;

    ScrollView scrollView;
    EdittextPaste urlEditText;
    TextView checkUrlText;

    //content
    CardView imageCard;
    ImageView thumbnailImage;
    FloatingActionButton downloadFab;
    RelativeLayout videoLayout;
    ImageView multiIcon;
    TextView tagText;

    //user info
    CircleImageView profileImage;
    TextView fullnameText;

    //copy hashtag and copy content
    LinearLayout copyLayout;
    Button copyHashtagButton, copyAllButton;

    //fab
    private LinearLayout fabItemLayout;
    /**
     * Rebuilt by setupFabMenu each time; the download button only calls show() on it once storage
     * permission is granted.
     */
    FloatingMenu taskView;

    //progress
    RelativeLayout progressLayout;
    TextView totalTaskText;
    TextView progressText;
    ProgressBar downloadProgressBar;
    CardView guideFacebookCard;
    TextView savedTipText;

    /**
     * UiHandler receives the what codes 1, 3, 4, 5, stateAd and stateError sent from this class.
     */
    Handler messageHandler = new UiHandler(this);

    /**
     * Starts non-null. It holds a clone of the last successfully parsed item so failures, audio
     * downloads and pending private posts can fall back to it.
     */
    HtmlVo cachedVo = new HtmlVo();


    /**
     * Routes every click this fragment registers for. Most branches also log an analytics event
     * after doing their work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check:
                DownloadHelper.hideKeyboard(getContext(), urlEditText);
                // The check button doubles as a how-to button: when its label equals the how_to_up
                // string it posts ShowHowToEvent(0), which this fragment handles itself, instead
                // of parsing the field.
                if (TextUtils.equals(checkUrlText.getText(), getString(R.string.how_to_up))) {
                    EventBus.getDefault().post(new ShowHowToEvent(0));
                    AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "how to按钮", "");
                } else {
                    CharSequence paste = urlEditText.getText();
                    // Only a non-empty field is parsed; an empty field just logs the click.
                    if (paste != null && !paste.equals("null") && !paste.equals("")) {
                        loadUrl(paste.toString());
                    }
                    AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "checkurl按钮", "");
                }
                break;
            case R.id.paste:
                String pasteTxt = AppUtils.getClipboardText(getActivity());
                // A clipboard that is blank, whitespace or a lone newline clears the field and
                // shows a toast instead of parsing.
                if (TextUtils.isEmpty(pasteTxt.trim()) || "\n".equals(pasteTxt)) {
                    ToastUtil.showToast(activityRef.get().getApplicationContext(), getString(R.string.no_content_in_clipboard), Toast.LENGTH_SHORT);
                    urlEditText.setText("");
                    break;
                }

                urlEditText.setTextColor(getResources().getColor(R.color.black));
                // pasteFromClipboard reads the clipboard again itself, puts the text in the field
                // and starts loadUrl.
                pasteFromClipboard();
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "粘贴按钮", "");
                DownloadHelper.hideKeyboard(getContext(), urlEditText);
                break;
            case R.id.fab_download:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "点击分享按钮", "");
                // requestStoragePermission returns true only when permission is already held;
                // otherwise CancelActionListener is left to handle the answer and the menu is not
                // shown now.
                if (PermissionHelper.requestStoragePermission(activityRef.get(), new CancelActionListener(this))) {
                    if (taskView != null) {
                        taskView.show();
                    }
                }
                break;
            case R.id.image:
            case R.id.ly_video:
                // Tapping the thumbnail or the video area opens the local file, or downloads it
                // again, once storage permission is held; RetryActionListener gets the result when
                // permission has to be asked for.
                if (PermissionHelper.requestStoragePermission(activityRef.get(), new RetryActionListener(this))) {
                    openDownloadedFile();
                }
                break;
            case R.id.tv_copy_all:
                // Copies the caption, or an empty string when nothing has been parsed, since
                // currentVo can be null.
                AppUtils.copyToClipboard(getActivity(), "content", currentVo == null ? "" : currentVo.title);
                if (isAdded()) {
                    ToastUtil.showToast(activityRef.get(), getString(R.string.toast_has_copy_content), Toast.LENGTH_SHORT);
                }
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "copyall按钮", "");
                break;

            case R.id.tv_copy_hashtag:
                AppUtils.copyToClipboard(getContext(), "hashTag", currentVo == null ? "" : currentVo.hashTag);
                if (isAdded()) {
                    ToastUtil.showToast(activityRef.get(), getString(R.string.toast_has_copy_hashtags), Toast.LENGTH_SHORT);
                }
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "copyHashtag按钮", "");
                break;
            case R.id.tag:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "点击标题", "");
                if (tagText != null) {
                    // Expands the caption by lifting its line limit to 100 lines.
                    tagText.setMaxLines(100);
                }
                break;
            case R.id.name_and_icon:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "点击头像昵称", "");
                AppUtils.openInstagram(getContext(), "https://www.instagram.com/" + currentVo.username);
                break;
            case R.id.tv_cancel:

                // Pauses every FileDownloader task, not just the one on screen, then hides the
                // progress panel.
                FileDownloader.getImpl().pauseAll();
                progressLayout.setVisibility(View.GONE);
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "点击取消下载", "");
                break;
            case R.id.guide_facebook_layout:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "点击Facebook function 按钮", "");
                AdConfig.getInstance().openUrl(getContext(), AbTestUtil.getFacebookGuideLink(getContext()));
                // The first tap clears the guide flag, saves it and posts GuideFacebookEvent,
                // whose handler here hides the card; later taps only open the link.
                if (User.getInstance(getContext()).isGuideFacebook()) {
                    User.getInstance(getContext()).setGuideFacebook(false);
                    User.getInstance(getContext()).save(getContext());
                    EventBus.getDefault().post(new GuideFacebookEvent());
                }
                break;
            case R.id.urlFb_insTv:
            case R.id.urlIns_insTv:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "How to download", "点击Instagram", "");
                // Module 0 selects the Instagram how-to and 1 the Facebook one; the choice is
                // saved before updateHowToView reads it back.
                User.getInstance(getContext()).setCurrentModule(0);
                User.getInstance(getContext()).save(getContext());
                updateHowToView();
                break;
            case R.id.urlIns_facebookTv:
            case R.id.urlFb_facebookTv:
                AnalyticsUtil.logEventAndMark(activityRef.get(), "How to download", "点击Facebook", "");
                User.getInstance(getContext()).setCurrentModule(1);
                User.getInstance(getContext()).save(getContext());
                updateHowToView();
                break;
            case R.id.urlFb_openFbBtn:
                openFacebookApp();
                AnalyticsUtil.logEventAndMark(getActivity(), "跳转按钮点击率", "Link页打开facebook", "");
                break;
            case R.id.urlIns_openInsBtn:
                openInstagramApp();
                AnalyticsUtil.logEventAndMark(getActivity(), "跳转按钮点击率", "Link页打开instagram", "");
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would never be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item ids are 1 for Instagram, 3 for remove-ads and 4 for Facebook, matched in
        // onOptionsItemSelected. Item 3 exists only while ads are not removed and the remove-ad
        // option is enabled.
        if (!PurchaseManager.isAdRemoved(getContext()) && AdConfig.isRemoveAdEnabled()) {
            MenuItem item = menu.add(0, 3, 0, R.string.remove_ad);
            item.setIcon(R.drawable.ic_remove_ad);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        MenuItem item = menu.add(0, 1, 0, R.string.instagram);
        item.setIcon(R.drawable.ic_icon_instagram);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem item2 = menu.add(0, 4, 0, "Facebook");
        item2.setIcon(R.drawable.ic_icon_facebook);
        MenuItemCompat.setShowAsAction(item2, MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's memory cache and leaves EventBus, which pairs with the register call in
        // initData.
        Glide.get(getContext()).clearMemory();
        EventBus.getDefault().unregister(this);
        FloatWindowService.visible = false;
        LogManager.log(getContext(), "download fragment onDestroy");
        // Cancels a clipboard check posted by scheduleClipboardCheck that has not run yet.
        getActivity().getWindow().getDecorView().removeCallbacks(clipboardCheckTask);
    }

    /**
     * Ignored when the event url equals currentVo.url. The three marker strings make it parse
     * currentVo.url again; any other value re-reads the clipboard and parses it when it is
     * non-empty. handleClipboardLink posts one of the markers to this same handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UrlCheckEvent event) {
        String url = event.url;
        DebugLog.logInfo("isSupportFacebookDownloader: 5");
        if (!TextUtils.equals(url, currentVo.url)) {
            DebugLog.logInfo("isSupportFacebookDownloader: 6");
            if ("OldLoginActivity".equals(url) || "MainActivity-Ins".equals(url) || "MainActivity-Fb".equals(url)) {
                DebugLog.logInfo("isSupportFacebookDownloader: 7");
                EventBus.getDefault().post(new ProcessStepEvent(1));
                loadUrl(currentVo.url);
            } else {
                DebugLog.logInfo("isSupportFacebookDownloader: 8");
                String text = AppUtils.getClipboardText(getActivity());
                if (!TextUtils.isEmpty(text)) {
                    EventBus.getDefault().post(new ProcessStepEvent(1));
                    pasteFromClipboard();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Always returns true, so unknown ids are consumed too. Remove-ads only works when the
        // host is MainActivity.
        switch (menuItem.getItemId()) {
            case 1:
                openInstagramApp();
                AnalyticsUtil.logEventAndMark(getActivity(), "首页", "点击顶部instagram", "");
                break;
            case 3:
                Activity menuActivity = getActivity();
                if (menuActivity instanceof MainActivity) {
                    ((MainActivity) menuActivity).removeAds();
                }
                AnalyticsUtil.logEventAndMark(getActivity(), "首页", "点击remove ad", "");
                break;
            case 4:
                openFacebookApp();
                AnalyticsUtil.logEventAndMark(getActivity(), "首页", "点击顶部facebook", "");
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping focus here keeps the field from holding focus while the screen is in the
        // background; the banner is paused to match resume() in onResume.
        urlEditText.clearFocus();
        BannerAdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API levels above 28 the platform only lets the focused app read the clipboard, so the
        // read is posted to the decor view rather than done inline. A new user whose how-to flag
        // is still set sees the guide instead.
        if (Build.VERSION.SDK_INT > 28 && getActivity() != null) {
            if (User.getInstance(this.activityRef.get()).isNewUser() && this.guidePrefs.isShowHowTo()) {
                this.updateHowToView();
                AnalyticsUtil.logEventAndMark(this.activityRef.get(), "下载页面", "显示howto卡片", "");
            } else {
                DebugLog.logInfo("************** getClipboardData 10 **********");
                this.scheduleClipboardCheck();
            }
        }

        // Runs on every resume, whatever the API level, and clears the pending login reminder
        // afterwards.
        this.handleClipboardLink();
        FloatWindowService.visible = true;
        BannerAdManager.getInstance().resume();
        this.updateAdView();
    }

    /**
     * The how-to layouts are fetched on the first call and cached, so later calls only toggle
     * visibility and refresh the texts of the selected module.
     */
    private void updateHowToView() {
        if (this.instagramHowToView == null) {
            DownloadHelper.showView(this.getView(), R.id.ly_inshowto_stub, R.id.ly_inshowto);
            this.instagramHowToView = this.findViewById(R.id.ly_inshowto);
        }

        if (this.facebookHowToView == null) {
            DownloadHelper.showView(this.getView(), R.id.ly_fbhowto_stub, R.id.ly_fbhowto);
            this.facebookHowToView = this.findViewById(R.id.ly_fbhowto);
        }

        // module 0 is Instagram, any other value shows the Facebook guide
        if (User.getInstance(this.getContext()).getCurrentModule() == 0) {
            this.instagramHowToView.setVisibility(View.VISIBLE);
            this.facebookHowToView.setVisibility(View.GONE);
        } else {
            this.facebookHowToView.setVisibility(View.VISIBLE);
            this.instagramHowToView.setVisibility(View.GONE);
        }

        // Looks the tab views up now because the how-to layouts have just been made available;
        // earlier lookups could return null.
        this.findTabViews();
        if (User.getInstance(this.getContext()).getCurrentModule() == 0) {
            this.insInsTab.setBackgroundResource(R.drawable.url_download_selected_btn_bg);
            this.insInsTab.setTextColor(this.getContext().getResources().getColor(R.color.white));
            this.insFacebookTab.setBackgroundResource(R.drawable.url_download_unselected_btn_bg);
            this.insFacebookTab.setTextColor(this.getContext().getResources().getColor(R.color.textPrimaryGreen));
            this.insCopyLinkHint.setText(this.getContext().getResources().getString(R.string.use_copy_link_to_download) + ":");
            // The app names are wrapped in font tags and passed through Html.fromHtml so they show
            // in green inside the translated sentence.
            String text = this.getContext().getString(R.string.share_with_app, new Object[]{"<font color=\"#3BA400\">Facebook Downloader</font>"});
            this.insShareWithText.setText(Html.fromHtml(text));
            text = this.getContext().getString(R.string.open_something, new Object[]{"<font color=\"#3BA400\">Instagram</font>"});
            this.insOpenText.setText(Html.fromHtml(text));
            this.insOpenText2.setText(Html.fromHtml(text));
            this.insOpenInsButton.setText(this.getContext().getString(R.string.open_something, new Object[]{"Instagram"}));
            text = this.getContext().getString(R.string.open_something, new Object[]{"<font color=\"#3BA400\">Facebook Downloader</font>"});
            this.insOpenFbText.setText(Html.fromHtml(text));
            this.insFacebookTab.setOnClickListener(this);
            this.insInsTab.setOnClickListener(this);
            this.insOpenInsButton.setOnClickListener(this);
        } else {
            this.fbFacebookTab.setBackgroundResource(R.drawable.url_download_selected_btn_bg);
            this.fbFacebookTab.setTextColor(this.getContext().getResources().getColor(R.color.white));
            this.fbInsTab.setBackgroundResource(R.drawable.url_download_unselected_btn_bg);
            this.fbInsTab.setTextColor(this.getContext().getResources().getColor(R.color.textPrimaryGreen));
            String text = this.getContext().getString(R.string.open_something, new Object[]{"<font color=\"#3BA400\">Facebook</font>"});
            this.fbOpenFbText.setText(Html.fromHtml(text));

            this.fbOpenFbButton.setText(this.getContext().getString(R.string.open_something, new Object[]{"Facebook"}));
            text = this.getContext().getString(R.string.open_something, new Object[]{"<font color=\"#3BA400\">Facebook Downloader</font>"});
            this.fbOpenDownloaderText.setText(Html.fromHtml(text));

            this.fbFacebookTab.setOnClickListener(this);
            this.fbInsTab.setOnClickListener(this);
            this.fbOpenFbButton.setOnClickListener(this);

        }

    }

    /**
     * Opens the preview for the current item when its files exist locally and starts the download
     * again when they don't. Types 0, 1 and 8 are image, video and multi-item posts; other types
     * do nothing.
     */
    final void openDownloadedFile() {
        // A pending private Facebook post has no parsed result of its own, so the cached copy
        // stands in for it.
        if (isPrivateFbPending) {
            if (cachedVo == null) {
                cachedVo = new HtmlVo();
            }
            currentVo = cachedVo;
        }

        if (currentVo == null) {
            return;
        }

        // Stops when DownloadHelper cannot build a FileInfo from the history form of the item.
        FileInfo fileInfo = DownloadHelper.toFileInfo(getActivity(), toHistoryVo(currentVo));
        if (fileInfo == null) {
            return;
        }

        // Adds the item to history only once per url so reopening it does not duplicate entries.
        if (!HistoryManager.getInstance().contains(activityRef.get(), currentVo.url)) {
            HistoryManager.getInstance().add(activityRef.get(), currentVo);
        }

        switch (currentVo.getType()) {
            case 0:
                // A stored file path wins; without one the default image path derived by HtmlVo is
                // checked.
                String imagePath = TextUtils.isEmpty(currentVo.getFilePath()) ? currentVo.getImagePath(activityRef.get()) : currentVo.getFilePath();
                File imageFile = new File(imagePath);
                if (imageFile.exists()) {
                    Intent imageIntent = new Intent(activityRef.get(), ImagePreActivity.class);
                    imageIntent.putExtra("fileInfo", fileInfo);
                    activityRef.get().startActivity(imageIntent);
                } else {
                    DownloadHelper.download(getContext(), currentVo);
                }
                break;
            case 1:
                DebugLog.logInfo("video path:" + currentVo.getFilePath());
                String videoPath = TextUtils.isEmpty(currentVo.getFilePath()) ? currentVo.getVideoPath(activityRef.get()) : currentVo.getFilePath();
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    AppUtils.playVideoFile(activityRef.get(), fileInfo);

                } else {
                    DownloadHelper.download(getContext(), currentVo);
                }
                break;
            case 8:
                // A multi-item post opens its preview only when every note's file exists, as
                // checked by hasLocalFiles.
                if (hasLocalFiles()) {
                    Intent multiIntent = new Intent(activityRef.get(), MultiPreActivity.class);
                    multiIntent.putExtra("fileInfo", fileInfo);
                    startActivity(multiIntent);
                } else {
                    DownloadHelper.download(getContext(), currentVo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the saved module is 2 it is switched to 1, saved, and the url is sent as a
     * FacebookTabUrlEvent, which this fragment also handles after a 36 ms delay. Any other module
     * gets ProcessStepEvent(0) followed by FacebookUrlEvent.
     */
    private void routeToModule(String url) {
        if (User.getInstance(activityRef.get()).getCurrentModule() == 2) {
            User.getInstance(activityRef.get()).setCurrentModule(1);
            User.getInstance(activityRef.get()).save(activityRef.get());

            FacebookTabUrlEvent pageLoadEvent = new FacebookTabUrlEvent(url);
            EventBus.getDefault().post(pageLoadEvent);
        } else {
            EventBus.getDefault().post(new ProcessStepEvent(0));
            EventBus.getDefault().post(new FacebookUrlEvent(url));
        }
    }

    /*
     * Restores the most recent history entry for the url and shows it.
     */
    final void restoreLastHistory(String url) {

        // When a url has several history entries the last one in the list is used.
        List<HistoryVo> historyVoList = HistoryManager.getInstance().findByUrl(getContext(), url);
        if (historyVoList != null && historyVoList.size() > 0) {
            HistoryVo historyVo = (HistoryVo) historyVoList.get(historyVoList.size() - 1);

            // Only image (0), video (1) and multi-item (8) entries are restored; other types leave
            // currentVo untouched.
            if (historyVo == null || (!(historyVo.getType() == 0 || historyVo.getType() == 1) && historyVo.getType() != 8)) {
                return;
            }

            currentVo = new HtmlVo();
            currentVo.url = historyVo.getUrl();
            currentVo.hashTag = historyVo.getHashTags();
            currentVo.resLink = historyVo.getResLink();
            currentVo.title = historyVo.getTitle();
            currentVo.imageUrl = historyVo.getImgUrl();

            //header user info
            currentVo.username = historyVo.getBackStr1();
            currentVo.fullname = historyVo.getBackStr5();
            currentVo.profile_pic_url = historyVo.getBackStr2();

            currentVo.fileName = historyVo.getFileName();

            switch (historyVo.getType()) {
                case 1:
                    currentVo.videoUrl = historyVo.getVideoUrl();
                    break;
                case 8:
                    FileInfo fileInfo = DownloadHelper.toFileInfo(getContext(), historyVo);
                    currentVo.videoUrl = historyVo.getVideoUrl();
                    currentVo.noteArray = fileInfo.noteArray;
                    break;
                default:
                    break;
            }

            // Missing files start a new download and announce it with DownloadStartedEvent, which
            // sends state code 3.
            boolean isExistLocalFiles = DownloadHelper.isFileDownloaded(getContext(), historyVo);
            if (!isExistLocalFiles) {
                DownloadHelper.download(getContext(), currentVo);
                EventBus.getDefault().post(new DownloadStartedEvent());
            }
            // Instagram and Facebook links show the restored item through message 1; anything else
            // falls back to the how-to guide.
            if (AbTestUtil.isInstagramLink(getContext(), currentVo.url) || AbTestUtil.isFacebookLink(getContext(), currentVo.url)) {
                messageHandler.sendEmptyMessage(1);
            } else {
                updateHowToView();
            }
        }
    }

    /**
     * Sends stateAd half a second later, only while the result card is shown; the
     * download-finished branches and AdVisibilityEvent call this.
     */
    final void scheduleTimeoutCheck() {
        if (imageCard != null && imageCard.getVisibility() == View.VISIBLE) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessageDelayed(stateAd, 500);
            }
        }
    }

    /**
     * Does nothing when detached, since it needs resources and the activity. Clipboard failures
     * are reported and swallowed so a bad clipboard cannot crash the screen.
     */
    final void pasteFromClipboard() {
        if (!isAdded()) {
            return;
        }

        try {
            String result = AppUtils.getClipboardText(getActivity());
            if (result != null && !result.equals("null")) {
                urlEditText.setText(result);
                urlEditText.setSingleLine();
                urlEditText.setTextColor(getResources().getColor(R.color.black));
                loadUrl(result);
            }
        } catch (Exception e) {
            AnalyticsUtil.reportException(activityRef.get(), "tools-getStringFromClipboard", e, false);
            e.printStackTrace();
        }
    }

    /**
     * The clone is taken before the download starts, so cachedVo holds the item as parsed. Always
     * returns true.
     */
    final boolean cacheCurrentVo() {
        cachedVo = currentVo.clone();
        messageHandler.sendEmptyMessage(1);
        HistoryManager.getInstance().add(getContext(), currentVo);
        DownloadHelper.download(getContext(), currentVo);
        return true;
    }

    /**
     * A new task is built on every call and posted to run after the decor view's current work.
     */
    private void scheduleClipboardCheck() {

        clipboardCheckTask = new ClipboardUrlChecker(this);
        getActivity().getWindow().getDecorView().post(clipboardCheckTask);

    }

    /**
     * Hides the guide card: through DownloadHelper.hideView when it was never fetched, or directly
     * when it was.
     */
    private void showGuideFacebook() {
        if (guideFacebookCard == null) {
            DownloadHelper.hideView(getView(), R.id.guide_facebook_stub, R.id.guide_facebook_layout);
        } else {
            guideFacebookCard.setVisibility(View.GONE);
        }
    }

    /**
     * Each how-to layout is hidden through DownloadHelper when it was never fetched and directly
     * otherwise, so this works before updateHowToView has ever run.
     */
    final void hideHowToViews() {
        if (instagramHowToView == null) {
            DownloadHelper.hideView(getView(), R.id.ly_inshowto_stub, R.id.ly_inshowto);
        } else {
            instagramHowToView.setVisibility(View.GONE);
        }

        if (facebookHowToView == null) {
            DownloadHelper.hideView(getView(), R.id.ly_fbhowto_stub, R.id.ly_fbhowto);
        } else {
            facebookHowToView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the floating menu for the current item. Mode 1 is used for video and 0 for images:
     * type 0 gives 0, type 1 keeps 1, type 8 follows its first note, and any other type gives 0.
     */
    final void setupFabMenu() {
        if (!isAdded()) {
            return;
        }
        if (currentVo == null) {
            currentVo = new HtmlVo();
        }
        // An empty HtmlVo is created above when none exists, so the switch always has a type to
        // read.
        int mode = 1;
        switch (currentVo.getType()) {
            case 0:
                mode = 0;
                break;
            case 1:
                break;
            case 8:
                mode = currentVo.noteArray.get(0).isVideo() ? 1 : 0;
                break;
            default:
                mode = 0;
                break;
        }

        // Old menu items are cleared first so repeated calls do not stack buttons in the layout.
        fabItemLayout.removeAllViews();
        taskView = new FloatingMenu(activityRef.get(), fabItemLayout, mode, new DownloadClickListener(this));
    }

    /**
     * Looks each how-to view up once and keeps it; fields already set are not looked up again.
     */
    private void findTabViews() {
        if (insFacebookTab == null) {
            insFacebookTab = (TextView) findViewById(R.id.urlIns_facebookTv);
        }

        if (insInsTab == null) {
            insInsTab = (TextView) findViewById(R.id.urlIns_insTv);
        }

        if (insCopyLinkHint == null) {
            insCopyLinkHint = (TextView) findViewById(R.id.urlIns_orCopyLinkTv);
        }

        if (insShareWithText == null) {
            insShareWithText = (TextView) findViewById(R.id.urlIns_shareWithTv);
        }

        if (insOpenText == null) {
            insOpenText = (TextView) findViewById(R.id.urlIns_openInsTv);
        }

        if (insOpenText2 == null) {
            insOpenText2 = (TextView) findViewById(R.id.urlIns_openIns2Tv);
        }

        if (insOpenFbText == null) {
            insOpenFbText = (TextView) findViewById(R.id.urlIns_openFBTv);
        }

        if (insOpenInsButton == null) {
            insOpenInsButton = (Button) findViewById(R.id.urlIns_openInsBtn);
        }

        if (fbFacebookTab == null) {
            fbFacebookTab = (TextView) findViewById(R.id.urlFb_facebookTv);
        }

        if (fbInsTab == null) {
            fbInsTab = (TextView) findViewById(R.id.urlFb_insTv);
        }

        if (fbOpenFbText == null) {
            fbOpenFbText = (TextView) findViewById(R.id.urlFb_openFBTv);
        }

        if (fbOpenDownloaderText == null) {
            fbOpenDownloaderText = (TextView) findViewById(R.id.urlFb_openFBDownloaderTv);
        }

        if (fbOpenFbButton == null) {
            fbOpenFbButton = (Button) findViewById(R.id.urlFb_openFbBtn);
        }

    }

    /**
     * True when every file of the current item exists. Type 0 checks the image path and type 1 the
     * video path. Type 8 checks each note, preferring its stored path, so an empty note list also
     * gives true, as does any other type.
     */
    final boolean hasLocalFiles() {
        switch (currentVo.getType()) {
            case 0:
                File imageFile = new File(currentVo.getImagePath(activityRef.get()));
                if (!imageFile.exists()) {
                    return false;
                }
                break;
            case 1:
                File videoFile = new File(currentVo.getVideoPath(activityRef.get()));
                if (!videoFile.exists()) {
                    return false;
                }
                break;
            case 8:
                Iterator it = currentVo.noteArray.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Note note = (Note) it.next();
                        // A note with a stored file path uses it; otherwise a video note uses its
                        // default video path and an image note its default image path.
                        String filePath = TextUtils.isEmpty(note.getFilePath()) ? note.isVideo() ? note.getVideoPath(getContext()) : note.getImagePath(getContext()) : note.getFilePath();
                        if (!new File(filePath).exists()) {
                            return false;
                        }
                    } else {
                        break;
                    }
                }
        }

        return true;
    }

    /**
     * Despite the name it works on currentVo.url, not the clipboard, and only while
     * LoginRemindHelper.pendingRemind is set. Instagram and Facebook links that need private
     * access the user has not enabled open the matching login prompt.
     */
    private void handleClipboardLink() {
        if (LoginRemindHelper.pendingRemind && !TextUtils.isEmpty(currentVo.url)) {
            String clipText = currentVo.url;
            if (AbTestUtil.isInstagramLink(activityRef.get(), clipText)
                    && AbTestUtil.isPrivateEnabled(activityRef.get())
                    && !User.getInstance(activityRef.get()).isDownloadInsPrivate()
                    && !TextUtils.isEmpty(clipText)
                    && AppUtils.isSupportedLink(activityRef.get(), clipText)) {
                // This marker makes this fragment's UrlCheckEvent handler parse currentVo.url
                // again, unless it happens to equal the marker.
                EventBus.getDefault().post(new UrlCheckEvent("MainActivity-Ins"));
                LoginRemindHelper.openRemindLoginView(activityRef.get(), LoginRemindHelper.pendingLoginInfo);
            }

            if (AbTestUtil.isFacebookLink(activityRef.get(), clipText)
                    && AbTestUtil.isPrivateEnabled(activityRef.get())
                    && !User.getInstance(activityRef.get()).isDownloadFBPrivate()
                    && !TextUtils.isEmpty(clipText)
                    && AppUtils.isSupportedLink(activityRef.get(), clipText)) {
                LoginRemindHelper.openFacebookLoginView(activityRef.get(), clipText);
            }
        }
        // Cleared whether or not a prompt was shown, so the reminder fires at most once per
        // request.
        LoginRemindHelper.pendingRemind = false;
    }

    /**
     * Without the Facebook app installed it opens the app's store listing. Without overlay
     * permission it asks first through a dialog whose listener takes over; otherwise it launches
     * the app straight away.
     */
    private void openFacebookApp() {
        if (AppUtils.isAppInstalled(getContext(), "com.facebook.katana")) {
            if (!PermissionHelper.canDrawOverlays(getContext())) {
                // The facebookOverlayCode request code lets the permission result be told apart
                // from the Instagram one.
                PermissionHelper.showOverlayPermissionDialog(getContext(), PermissionHelper.facebookOverlayCode, new OpenFacebookListener2(this));
            } else {
                AppUtils.launchAppByPackage(getContext(), "com.facebook.katana");
            }

        } else {
            AdConfig.getInstance().openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.facebook.katana");
        }
    }

    private void openInstagramApp() {
        if (AppUtils.isAppInstalled(getContext(), "com.instagram.android")) {
            if (!PermissionHelper.canDrawOverlays(getContext())) {
                PermissionHelper.showOverlayPermissionDialog(getContext(), PermissionHelper.instagramOverlayCode, new OpenInstagramListener2(this));
            } else {
                AppUtils.launchAppByPackage(getContext(), "com.instagram.android");
            }
        } else {
            AdConfig.getInstance().openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    /**
     * Puts the last good item back after a failure. With no cache yet, a new one is made that
     * carries only the current url. currentVo gets a clone, so later edits do not touch the cache.
     */
    final void cacheCurrentVoRestore() {
        if (cachedVo == null) {
            cachedVo = new HtmlVo();
            cachedVo.url = currentVo.url;
        }

        currentVo = cachedVo.clone();
    }

    /**
     * Skipped until the views are bound and the activity is alive; the banner goes into
     * adContainer.
     */
    private void updateAdView() {
        if (activityRef == null || activityRef.get() == null || adContainer == null) {
            return;
        }
        BannerAdManager.getInstance().show(MainTabActivity.getActivityOrRestart(getActivity()), adContainer);
    }

    /**
     * Shown only to users who have downloaded before and lack a particular app package. The card
     * is fetched on first use and only made visible again later, and each call re-attaches the
     * click listener.
     */
    private void showGuideFacebookCard() {
        if (!User.getInstance(getContext()).isDownloaded()) {
            return;
        }

        if (AppUtils.isAppInstalled(getContext(), "facebookvideodownloader.videodownloaderforfacebook")) {
            return;
        }

        if (guideFacebookCard == null) {
            DownloadHelper.showView(getView(), R.id.guide_facebook_stub, R.id.guide_facebook_layout);
            guideFacebookCard = (CardView) findViewById(R.id.guide_facebook_layout);
        } else {
            guideFacebookCard.setVisibility(View.VISIBLE);
        }

        if (guideFacebookCard != null) {
            guideFacebookCard.setOnClickListener(this);
        }

    }

    /**
     * Does nothing when not attached, so the EventBus registration and guidePrefs may be missing
     * until it runs again.
     */
    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }

        // Must be balanced by the unregister call in onDestroy; a second register of the same
        // subscriber would make EventBus throw.
        EventBus.getDefault().register(this);
        setupFabMenu();

        urlEditText.addTextChangedListener(new UrlTextWatcher(this));
        urlEditText.setOnEditorActionListener(new UrlEditorActionListener(this));

        // guidePrefs is first created here; onResume and requestPage depend on this having run.
        guidePrefs = new AdStatePrefs(activityRef.get());
        this.savedVersion = this.guidePrefs.getSavedVersion();
        int versionCode = AppUtils.getVersionCode(activityRef.get());

        // show the how-to guide once after each app update
        if (this.savedVersion != versionCode) {
            updateHowToView();
            this.guidePrefs.setSavedVersion(versionCode);
            AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "显示howto卡片", "");
        } else {
            String url = AppUtils.getClipboardText(activityRef.get());
            //check clipboard data
            if (!TextUtils.isEmpty(url) && AppUtils.isSupportedLink(activityRef.get(), url)) {
                // A supported clipboard link with no history entry is parsed; one that has history
                // is restored from its last entry without a new request.
                List<HistoryVo> list = HistoryManager.getInstance().findByUrl(getContext(), url);

                if (list == null || list.size() == 0) {
                    // After a reboot the link is only placed in the field and not parsed.
                    if (!User.getInstance(this.getActivity()).isReboot()) {
                        pasteFromClipboard();
                        AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "打开app第一次检测剪切板", "");
                    } else {
                        urlEditText.setText(url);
                    }
                } else {
                    // Same rebuild as restoreLastHistory, except that filePath is also copied, the
                    // download only restarts when the entry's download state is 1, and cachedVo is
                    // refreshed.
                    HistoryVo copiedParameter = (HistoryVo) list.get(list.size() - 1);

                    if (copiedParameter != null && (copiedParameter.getType() == 0 || copiedParameter.getType() == 1 || copiedParameter.getType() == 8)) {
                        currentVo = new HtmlVo();
                        currentVo.url = copiedParameter.getUrl();
                        currentVo.hashTag = copiedParameter.getHashTags();
                        currentVo.resLink = copiedParameter.getResLink();
                        currentVo.title = copiedParameter.getTitle();
                        currentVo.imageUrl = copiedParameter.getImgUrl();
                        currentVo.username = copiedParameter.getBackStr1();
                        currentVo.fullname = copiedParameter.getBackStr5();
                        currentVo.profile_pic_url = copiedParameter.getBackStr2();
                        currentVo.fileName = copiedParameter.getFileName();
                        currentVo.filePath = copiedParameter.getFilePath();
                        switch (copiedParameter.getType()) {
                            case 1:
                                currentVo.videoUrl = copiedParameter.getVideoUrl();
                                break;
                            case 8:
                                FileInfo fileInfo = DownloadHelper.toFileInfo(this.getContext(), copiedParameter);
                                currentVo.videoUrl = copiedParameter.getVideoUrl();
                                currentVo.noteArray = fileInfo.noteArray;
                                break;
                            default:
                                break;
                        }

                        boolean isExistLocalFiles = DownloadHelper.isFileDownloaded(this.getContext(), copiedParameter);
                        // A missing file is downloaded again only when the history entry's
                        // download state equals 1.
                        if (!isExistLocalFiles && copiedParameter.getDownloadState() == 1) {
                            DownloadHelper.download(this.getContext(), currentVo);
                        }

                        // Instagram and Facebook links become the cached item and are shown
                        // through message 1; others show the how-to guide.
                        if (AbTestUtil.isInstagramLink(this.getContext(), currentVo.url) || AbTestUtil.isFacebookLink(this.getContext(), currentVo.url)) {
                            this.cachedVo = currentVo.clone();
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            updateHowToView();
                        }
                    }
                }
            } else if (guidePrefs.isShowHowTo()) {
                // With no usable clipboard link, the guide is shown only while the how-to flag in
                // guidePrefs is set.
                updateHowToView();
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "显示howto卡片", "");
            }
        }
    }

    /**
     * Whether the page offers an HD source decides what VideoQualityDialog shows;
     * HtmlParseCallback receives the choice along with the url and raw page.
     */
    private void showConfirmDialog(String url, String data) {
        boolean isHD = HtmlMediaParser.hasHdSource(data);
        VideoQualityDialog dialog = new VideoQualityDialog((Activity) this.activityRef.get(), isHD);
        dialog.setListener(new HtmlParseCallback(this, url, data));
        dialog.show();
    }

    /**
     * For counts above 1 the plural string has its "%s" replaced, for example 3 gives the plural
     * text with 3; 1, 0 or negatives go through the singular format string.
     */
    void updateLeftCount(int leftCount) {
        String text;
        if (leftCount > 1) {
            text = getString(R.string.plural_number_of_left).replace("%s", String.valueOf(leftCount));
            totalTaskText.setText(text);
        } else {
            totalTaskText.setText(getString(R.string.number_of_left, leftCount));
        }
    }

    /**
     * Assumes the host activity is MainActivity, since several branches cast to it. Instagram
     * profile links and story or highlight links are not parsed; they restore currentVo.url from
     * cachedVo so the previous item stays current.
     */
    final void onLinkSubmitted(String url) {
        if (LoginRemindHelper.isPrivateLink(activityRef.get(), url)) {
            AnalyticsUtil.logEventWithParam(activityRef.get(), "Private Link", "User copy private link");
        }

        if (AbTestUtil.isInstagramLink(getContext(), url) && AppUtils.isInstagramProfileUrl(url)) {
            ((MainActivity) this.getActivity()).dismissLoadingDialog();
            ToastUtil.showToast(getContext(), getString(R.string.profile_link_toast), Toast.LENGTH_SHORT);
            if (cachedVo != null) {
                currentVo.url = cachedVo.url;
            }

            AnalyticsUtil.logEventAndMark(getContext(), "copy了非正常连接链接", "copy了主页链接", "");
        } else if (AbTestUtil.isInstagramLink(getContext(), url) && (AppUtils.isStoryUrl(url) || AppUtils.isHighlightUrl(url))) {
            ((MainActivity) this.getActivity()).dismissLoadingDialog();
            AppUtils.openInternalPromotion(activityRef.get(), url);
            if (cachedVo != null) {
                currentVo.url = cachedVo.url;
            }

            AnalyticsUtil.logEventAndMark(getContext(), "copy了非正常连接链接", "copy了story和highlight链接", "");
        } else {
            // An ordinary link ends any pending private Facebook state.
            isPrivateFbPending = false;
            // On API 28 or lower, and when DownloadHelper.isOreoOrLater() is false, the floating
            // service is started if MainActivity is neither initialized nor in the foreground and
            // overlays are allowed; a failure to start is only printed.
            if (!DownloadHelper.isOreoOrLater() && Build.VERSION.SDK_INT <= 28
                    && !MainActivity.isInitialized && !MainActivity.isForeground
                    && PermissionHelper.canDrawOverlays(this.activityRef.get())) {
                try {
                    ServiceLauncher.getInstance().start(this.activityRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ((MainActivity) this.getActivity()).showPermissionDialog();
            // The first request allows 2 retries, carried to PageLoadCallback.
            requestPage(url, 2);
        }
    }

    /**
     * Synchronized and a no-op when detached. currentVo.url is set before any check, so later
     * handlers see the link even when it is rejected.
     */
    private synchronized void loadUrl(String url) {
        if (!isAdded()) {
            return;
        }
        if (currentVo == null) {
            currentVo = new HtmlVo();
        }

        currentVo.url = url;
        InputMethodManager imm = (InputMethodManager) activityRef.get().getSystemService("input_method");
        imm.hideSoftInputFromWindow(urlEditText.getWindowToken(), 0);
        if (AppUtils.isSupportedLink(activityRef.get(), url)) {
            hideHowToViews();
            try {
                urlEditText.setText(url);
                urlEditText.setTextColor(getResources().getColor(R.color.black));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tracking parameters are stripped only after the raw link is shown in the field, so
            // the user still sees what they pasted.
            url = AppUtils.stripInstagramTrackingParams(url);
            // When permission is already held the link is submitted now; otherwise
            // StringActionListener keeps the stripped url for the permission result.
            if (PermissionHelper.requestStoragePermission(activityRef.get(), new StringActionListener(this, url))) {
                onLinkSubmitted(url);
            }
        } else {
            // Blank input clears the field with a toast. Other unsupported text is logged, then
            // opened as a promotion page if it is a web link, or answered with message 3.
            if (TextUtils.isEmpty(url.trim()) || "\n".equals(url)) {
                ToastUtil.showToast(activityRef.get().getApplicationContext(), getString(R.string.no_content_in_clipboard), Toast.LENGTH_SHORT);
                urlEditText.setText("");
                return;
            }
            AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面", "用户提供的URL格式不正确:" + url, "");
            if (AbTestUtil.isWebLink(url)) {
                try {
                    urlEditText.setText(url);
                    urlEditText.setTextColor(getResources().getColor(R.color.black));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                AppUtils.openInternalPromotion(activityRef.get(), url);

            } else {
                messageHandler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * Binds every view and click listener; it reads User settings to decide whether the guide card
     * and profile header are shown.
     */
    @Override
    public void initView() {
        LogManager.log(getContext(), "download fragment findView");
        FloatWindowService.visible = true;
        scrollView = (ScrollView) findViewById(R.id.scroll);
        urlEditText = (EdittextPaste) findViewById(R.id.url);
        urlEditText.setHint(getContext().getString(R.string.paste_fb_ins_link, "Facebook/Instagram"));
        checkUrlText = (TextView) findViewById(R.id.tv_check_url);
        imageCard = (CardView) findViewById(R.id.ly_img);
        thumbnailImage = (ImageView) findViewById(R.id.image);
        videoLayout = (RelativeLayout) findViewById(R.id.ly_video);
        multiIcon = (ImageView) findViewById(R.id.multi_icon);
        downloadFab = (FloatingActionButton) findViewById(R.id.fab_download);
        tagText = (TextView) findViewById(R.id.tag);
        profileImage = (CircleImageView) findViewById(R.id.iv_profile_pic);
        fullnameText = (TextView) findViewById(R.id.tv_fullname);
        copyLayout = (LinearLayout) findViewById(R.id.ly_copy);
        copyHashtagButton = (Button) findViewById(R.id.tv_copy_hashtag);
        copyAllButton = (Button) findViewById(R.id.tv_copy_all);
        fabItemLayout = (LinearLayout) findViewById(R.id.ly_fab_item);
        progressLayout = (RelativeLayout) findViewById(R.id.ly_progress);
        downloadProgressBar = (ProgressBar) findViewById(R.id.progress_download);
        progressText = (TextView) findViewById(R.id.tv_progress);
        totalTaskText = (TextView) findViewById(R.id.tv_total_task);
        adContainer = (LinearLayout) findViewById(R.id.ly_ad);
        // The guide card is offered only to returning users whose guide flag is still set.
        if (User.getInstance(getContext()).isGuideFacebook() && !User.getInstance(getContext()).isNewUser()) {
            showGuideFacebookCard();
        }
        savedTipText = (TextView) findViewById(R.id.tv_tip_saved);
        // Each occurrence of the word download in the tip text is replaced by the configured
        // directory; with no directory set the default tip stays.
        if (!TextUtils.isEmpty(User.getInstance(getContext()).getDownloadDir())) {
            savedTipText.setText(getString(R.string.tip_file_saved)
                    .replace("download", User.getInstance(getContext()).getDownloadDir()));
        }
        findViewById(R.id.paste).setOnClickListener(this);
        findViewById(R.id.check).setOnClickListener(this);
        // With the profile option off the header is hidden and gets no click listener.
        if (AbTestUtil.isProfileEnabled(getContext())) {
            findViewById(R.id.name_and_icon).setOnClickListener(this);
        } else {
            findViewById(R.id.name_and_icon).setVisibility(View.GONE);
        }
        tagText.setOnClickListener(this);
        downloadFab.setOnClickListener(this);
        thumbnailImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        copyHashtagButton.setOnClickListener(this);
        copyAllButton.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Only type 0 is handled. The result card is hidden, the guide shown, and the scroll to the
     * bottom runs a second later, after the layout has changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowHowToEvent event) {
        if (messageHandler == null || event.type != 0) {
            return;
        }
        imageCard.setVisibility(View.GONE);
        updateHowToView();
        messageHandler.postDelayed(new ScrollToBottomRunnable(this), 1000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClipboardChangedEvent event) {
        pasteFromClipboard();
    }

    /**
     * Links sent from elsewhere take the same loadUrl path as typed ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadUrlEvent event) {
        DebugLog.logInfo("event.url:" + event.url);
        loadUrl(event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParseModeEvent event) {
        currentMode = event.mode;
    }

    /**
     * Sends state code 1 with the history url unless FileDownloader reports the file in status 10
     * or 11, its internal queued states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileAddedEvent event) {
        if (activityRef != null && activityRef.get() != null && totalTaskText != null && progressLayout != null && event.history != null) {
            FileInfo fileInfo = DownloadHelper.toFileInfo(getContext(), event.history);
            byte status = FileDownloader.getImpl().getStatus(DownloadHelper.getDownloadUrl(fileInfo), fileInfo.getFilePath());
            if (status != 11 && status != 10) {
                sendStateMessage(1, event.history.getUrl());
            }
        }
    }

    /**
     * Runs on an EventBus background thread, so it only posts through messageHandler, and
     * sendStateMessage is synchronized.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(DownloadStartedEvent event) {
        if (activityRef != null && activityRef.get() != null && totalTaskText != null && progressLayout != null) {
            sendStateMessage(3, "");
        }
    }

    /**
     * Forwards the download title as state code 2 once the views are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadStatusEvent event) {
        if (activityRef != null && activityRef.get() != null && totalTaskText != null && progressLayout != null) {
            sendStateMessage(2, event.title);
        }
    }

    /**
     * Applies progress and completion only for files of the item on screen. Events already
     * handled, with no path, with no current item, or arriving after the views are gone are
     * dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadProgressEvent event) {
        if (event.handled) {
            return;
        }
        String filePath = event.filePath;
        if (TextUtils.isEmpty(filePath) || currentVo == null) {
            return;
        }
        if (activityRef == null || activityRef.get() == null || progressLayout == null) {
            return;
        }
        // The raw event status -3 sends state code 3 before the audio check, so the task count is
        // refreshed even for audio downloads.
        if (event.status == -3) {
            sendStateMessage(3, "");
        }
        // Audio downloads started by downloadAudio set isAudio, so their progress never changes
        // the item's view.
        if (currentVo.isAudio) {
            return;
        }
        // only react to progress of the file that is currently shown
        switch (currentVo.getType()) {
            case 0:
                if (!filePath.equals(currentVo.getFilePath())) {
                    return;
                }
                break;
            case 1:
                if (event == null) {
                    return;
                }
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                // For a video the thumbnail is reloaded when the event's url is the item's image
                // url, before the check that the path belongs to the video file.
                if (!TextUtils.isEmpty(currentVo.imageUrl) && !TextUtils.isEmpty(event.url) && event.url.equals(currentVo.imageUrl)) {
                    Glide.with(getContext()).load(currentVo.imageUrl).into(thumbnailImage);
                }
                if (!filePath.equals(currentVo.getFilePath())) {
                    return;
                }
                break;
            case 8:
                boolean isCurrentFile = false;
                for (Note note : currentVo.noteArray) {
                    if (filePath.equals(note.getFilePath())) {
                        isCurrentFile = true;
                        break;
                    }
                }
                if (!isCurrentFile) {
                    return;
                }
                break;
            default:
                break;
        }
        Byte status = event.status;
        CollectionProgress collectionProgress = null;
        // A multi-item post reports the combined status and progress of all its notes, built from
        // the task's note list; without it the event is dropped.
        if (currentVo.getType() == 8) {
            collectionProgress = CollectionProgressTracker.collect(event.task.noteArray);
            if (collectionProgress == null) {
                return;
            }
            status = collectionProgress.getStatus();
        }
        byte statusValue = status;
        // Statuses 10 and 11 are skipped; the switch acts only on -3, 3 and 4.
        if (statusValue != 10 && statusValue != 11) {
            switch (statusValue) {
                // Status -3 hides the progress panel, swaps the button to the share icon, shows
                // the finished thumbnail and calls scheduleTimeoutCheck. Image items send message
                // 4 and videos message 5.
                case -3: {
                    String url = event.url;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    switch (currentVo.getType()) {
                        case 0:
                            progressLayout.setVisibility(View.GONE);
                            downloadFab.setImageResource(R.drawable.ic_share_white_24dp);
                            messageHandler.sendEmptyMessage(4);
                            Glide.with(getContext()).load(currentVo.getFilePath()).into(thumbnailImage);
                            scheduleTimeoutCheck();
                            break;
                        case 1:
                            progressLayout.setVisibility(View.GONE);
                            downloadFab.setImageResource(R.drawable.ic_share_white_24dp);
                            messageHandler.sendEmptyMessage(5);
                            // Uses the saved thumbnail file when it exists and the remote image
                            // url otherwise, with the default thumbnail as placeholder and on
                            // error.
                            File thumbFile = new File(AppUtils.getImageSavePath(activityRef.get(), currentVo.imageUrl, ""));
                            if (thumbFile.exists()) {
                                Glide.with(activityRef.get()).load(thumbFile)
                                        .placeholder(R.drawable.thumb_default)
                                        .error(R.drawable.thumb_default)
                                        .into(thumbnailImage);
                            } else {
                                Glide.with(activityRef.get()).load(currentVo.imageUrl)
                                        .placeholder(R.drawable.thumb_default)
                                        .error(R.drawable.thumb_default)
                                        .into(thumbnailImage);
                            }
                            scheduleTimeoutCheck();
                            break;
                        case 8:
                            File imageFile = new File(currentVo.getImagePath(activityRef.get()));
                            if (imageFile.exists()) {
                                Glide.with(getContext()).load(imageFile).into(thumbnailImage);
                            } else {
                                Glide.with(getContext()).load(currentVo.imageUrl).into(thumbnailImage);
                            }
                            // The finished url is matched against the notes: a video note's url
                            // sends message 5 and an image note's url sends message 4.
                            boolean hasVideo = false;
                            boolean hasImage = false;
                            for (Note note : currentVo.noteArray) {
                                if (note.isVideo()) {
                                    if (note.getVideoUrl().equals(url)) {
                                        hasVideo = true;
                                    }
                                    continue;
                                }
                                if (note.getImageUrl().equals(url)) {
                                    hasImage = true;
                                }
                            }
                            progressLayout.setVisibility(View.GONE);
                            downloadFab.setImageResource(R.drawable.ic_share_white_24dp);
                            if (hasVideo) {
                                messageHandler.sendEmptyMessage(5);
                            }
                            if (hasImage) {
                                messageHandler.sendEmptyMessage(4);
                            }
                            scheduleTimeoutCheck();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Statuses 3 and 4 update the bar. A multi-item post uses the combined progress;
                // others compute soFar*100/total, so 512000 of 2048000 bytes gives 25. A zero or
                // unknown total gives 0.
                case 3:
                case 4: {
                    int percent;
                    if (currentVo.getType() == 8) {
                        percent = collectionProgress.getSoFar().intValue();
                    } else {
                        long total = event.totalBytes;
                        if (total > 0L) {
                            long soFar = event.soFarBytes;
                            if (soFar > 0L) {
                                percent = (int) (soFar * 100.0 / total);
                            } else {
                                percent = 0;
                            }
                        } else {
                            percent = 0;
                        }
                    }
                    if (progressLayout.getVisibility() == View.GONE || progressLayout.getVisibility() == View.INVISIBLE) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    // A 0 percent update is skipped, so the bar keeps its last value instead of
                    // dropping back.
                    if (percent != 0) {
                        downloadProgressBar.setProgress(percent);
                        progressText.setText(percent + "%");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Fetches the page asynchronously; PageLoadCallback gets the original url, the retries left
     * and whether the private JSON url was used.
     */
    private void requestPage(String url, int retryTimes) {
        DownloadRequestBuilder builder = DownloadClientFactory.newBuilder();
        String userInsCookie;
        String privateUrl;
        // A private Instagram request needs the link to be Instagram, private downloads enabled
        // and the user opted in; then the saved cookie and the JSON url are used, and otherwise
        // both stay empty.
        if (AbTestUtil.isInstagramLink(getContext(), url) && AbTestUtil.isPrivateEnabled(activityRef.get())
                && User.getInstance(activityRef.get()).isDownloadInsPrivate()) {
            userInsCookie = User.getInstance(activityRef.get()).getUserInsCookie();
            privateUrl = DownloadHelper.getUserJsonUrl(activityRef.get(), url);
        } else {
            userInsCookie = "";
            privateUrl = "";
        }
        // Once any link is fetched the how-to guide stops showing automatically on resume or
        // start.
        guidePrefs.setShowHowTo(false);
        if (!TextUtils.isEmpty(userInsCookie)) {
            builder.addHeader("Cookie", userInsCookie);
        }
        // isPrivate is true only when a private JSON url was produced; otherwise the page url is
        // the link itself.
        boolean empty = TextUtils.isEmpty(privateUrl);
        if (empty) {
            privateUrl = url;
        }
        boolean isPrivate = !empty;
        LogManager.log(getContext(), "解析链接为：" + privateUrl);
        AnalyticsUtil.logEventAndMark(getContext(), "解析数", "解析总数", "");
        if (AbTestUtil.isFacebookLink(getContext(), privateUrl)) {
            AnalyticsUtil.logEventAndMark(getContext(), "解析数", "fb解析数", "");
        }
        if (AbTestUtil.isInstagramLink(getContext(), privateUrl)) {
            AnalyticsUtil.logEventAndMark(getContext(), "解析数", "ins解析数", "");
        }
        // The copy-link and share-mode counters are bumped in addition to the totals above.
        if (currentMode == COPY_LINK_MODE) {
            AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link解析数", "");
            if (AbTestUtil.isFacebookLink(getContext(), privateUrl)) {
                AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link fb解析数", "");
            }
            if (AbTestUtil.isInstagramLink(getContext(), privateUrl)) {
                AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link ins解析数", "");
            }
        }
        if (currentMode == SHARE_MODE) {
            AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to解析数", "");
            if (AbTestUtil.isFacebookLink(getContext(), privateUrl)) {
                AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to fb解析数", "");
            }
            if (AbTestUtil.isInstagramLink(getContext(), privateUrl)) {
                AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to ins解析数", "");
            }
        }
        // mobile facebook pages are requested through the desktop host
        String pageUrl = AbTestUtil.isFacebookLink(getContext(), privateUrl) && !TextUtils.isEmpty(privateUrl) && privateUrl.contains("https://m")
                ? privateUrl.replace("https://m", "https://www") : privateUrl;
        LoginRemindHelper.pendingRemind = false;
        DebugLog.logInfo("**************builder**********");
        builder.addHeader("User-Agent", HttpConfig.getUserAgent(getContext()));
        builder.url(pageUrl);
        ((GetRequestBuilder) builder).build().enqueue(new PageLoadCallback(this, url, retryTimes, isPrivate));
    }

    /**
     * Returns 0 when the parse found an image url, 1 when it found none, and 2 when detached, when
     * the parser gave no result, or when the image url is the marker "private_topic". currentVo is
     * replaced by the parser result even when that is null.
     */
    synchronized int parseWithRetry(String url, String data, boolean isUrlParse, int retryTimes) {
        if (!isAdded()) {
            return 2;
        }
        HtmlParser parser = new HtmlParser(activityRef.get(), url, data, isUrlParse, currentMode);

        currentVo = null;
        currentVo = new HtmlVo();
        currentVo = parser.getHtmlVo();
        if (currentVo != null) {
            Log.d("YCT", "0520>>>>>>>>imageUrl=" + currentVo.imageUrl);
            LogManager.log(activityRef.get(), "0520>>>>>>>>imageUrl=" + currentVo.imageUrl);
            if (TextUtils.isEmpty(currentVo.imageUrl)) {
                Log.d("YCT", "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimes);
                LogManager.log(activityRef.get(), "0520>>>>>>>>imageUrl=空 retryTimes=" + retryTimes);

                // With retries left the page is requested again with the same retryTimes value
                // handed to PageLoadCallback; either way 1 is returned and the outcome is logged.
                if (retryTimes > 0) {
                    Log.d("YCT", "0520>>>>>>>>imageUrl=空 第二次请求");
                    LogManager.log(activityRef.get(), "0520>>>>>>>>imageUrl=空 第二次请求");
                    requestPage(url, retryTimes);
                    AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面-okhttp", "第一次imageUrl为空 url=" + url, "");
                } else {
                    AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面-okhttp", "第二次imageUrl为空 url=" + url, "");
                }
                return 1;
            } else if (TextUtils.equals("private_topic", currentVo.imageUrl)) {
                return 2;
            } else {
                return 0;
            }

        }
        return 2;
    }

    /**
     * Copies the newest history entry's paths into the item on screen: a multi-item post takes the
     * video url and refreshes its notes, anything else takes the file path and name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadChangedEvent downloadChangedEvent) {
        List<HistoryVo> vo = HistoryManager.getInstance().findByUrl(activityRef.get(), currentVo.url);
        if (vo != null && vo.size() > 0) {
            if (currentVo.getType() == 8) {
                currentVo.videoUrl = ((HistoryVo) vo.get(vo.size() - 1)).getVideoUrl();
                currentVo.updateNoteArray();
            } else {
                currentVo.setFilePath(((HistoryVo) vo.get(vo.size() - 1)).getFilePath());
                currentVo.fileName = ((HistoryVo) vo.get(vo.size() - 1)).getFileName();
            }
        }

    }

    /**
     * Only state 2 acts: the banner is reshown and the timed stateAd check is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdVisibilityEvent adVisibilityEvent) {
        if (adVisibilityEvent.state == 2) {
            updateAdView();
            scheduleTimeoutCheck();
        }

    }

    /**
     * The 36 ms delay lets the current event dispatch finish before OpenEmptyActivityRunnable
     * runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FacebookTabUrlEvent finishNoteEvent) {
        delayedHandler.postDelayed(new OpenEmptyActivityRunnable(this, finishNoteEvent), 36);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearFocusEvent event) {
        if (urlEditText != null) {
            urlEditText.clearFocus();
        }
    }

    /**
     * Skipped when the fragment has no context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuideFacebookEvent event) {
        if (getContext() == null) {
            return;
        }
        showGuideFacebook();
    }

    /**
     * Turns Facebook page text into currentVo and decides the next step. A video url that is not a
     * .mpd manifest either opens the quality dialog, is cached and downloaded, or goes on to
     * multi-resolution parsing. An image is cached, recorded and downloaded. A page that needs
     * login opens the login prompt or routes to the Facebook tab. Anything else is reported as a
     * failure.
     */
    synchronized void parseFacebookData(String url, String data) {
        if (!isAdded()) {
            return;
        }
        HtmlMediaParser parser = new HtmlMediaParser(activityRef.get(), url, data);
        currentVo = null;
        currentVo = new HtmlVo();
        currentVo = parser.getResult();

        boolean isParseSuccessful = false;
        if (currentVo != null) {
            AnalyticsUtil.logEventAndMark(activityRef.get(), "解析数", "解析数据成功", "");
            AnalyticsUtil.logEventAndMark(activityRef.get(), "解析数", "fb解析成功数", "");
            // These branches only count successes by kind and mode; the download decision is made
            // below.
            if (currentVo.noteArray != null && currentVo.noteArray.size() > 0) {
                if (currentMode == COPY_LINK_MODE) {
                    AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link fb解析合集成功数", "");
                }
                if (currentMode == SHARE_MODE) {
                    AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to fb解析合集成功数", "");
                }
            } else {
                if (currentVo.isVideo && !TextUtils.isEmpty(currentVo.videoUrl)) {
                    if (currentMode == COPY_LINK_MODE) {
                        AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link fb解析视频成功数", "");
                    }
                    if (currentMode == SHARE_MODE) {
                        AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to fb解析视频成功数", "");
                    }
                }
                if (!currentVo.isVideo && !TextUtils.isEmpty(currentVo.imageUrl)) {
                    if (currentMode == COPY_LINK_MODE) {
                        AnalyticsUtil.logEventAndMark(getContext(), "解析数", "copy link fb解析图片成功数", "");
                    }
                    if (currentMode == SHARE_MODE) {
                        AnalyticsUtil.logEventAndMark(getContext(), "解析数", "share to fb解析图片成功数", "");
                    }
                }
            }
            // A .mpd manifest url does not count as success here, so a video with only a manifest
            // ends in the failure branch unless a login is needed.
            if (currentVo.isVideo && !TextUtils.isEmpty(currentVo.videoUrl)) {
                // DASH manifests (.mpd) are not downloadable directly
                if (!currentVo.videoUrl.contains(".mpd")) {
                    if (currentVo.noteArray != null && currentVo.noteArray.size() > 0) {
                        // The quality dialog appears only while MainActivity is in the foreground
                        // and the notes hold a video; the file count is lowered by the number of
                        // notes first. Otherwise the item is cached and downloaded directly.
                        if (MainActivity.isForeground && currentVo.isExistVideo()) {
                            ((MainActivity) this.getActivity()).dismissLoadingDialog();
                            AppUtils.reduceFileCount(activityRef.get(), currentVo.noteArray.size());
                            showConfirmDialog(url, data);
                        } else {
                            cacheCurrentVo();
                        }
                    } else {
                        // A single video is fetched again from the mobile host by
                        // parseMultiResolution to look for more resolutions.
                        parseMultiResolution(url, currentVo);
                    }
                    isParseSuccessful = true;
                }

            }

            // The video and image branches exclude each other through isVideo, so at most one
            // download starts here.
            if (!currentVo.isVideo && !TextUtils.isEmpty(currentVo.imageUrl)) {
                cachedVo = currentVo.clone();
                messageHandler.sendEmptyMessage(1);
                HistoryManager.getInstance().add(getContext(), currentVo);
                DownloadHelper.download(getContext(), currentVo);
                isParseSuccessful = true;
            }

            // Without a saved Facebook cookie the login prompt opens; with one, the link goes to
            // the Facebook tab through routeToModule. Either way the parse counts as handled and
            // isPrivateFbPending is set.
            if (parser.getNeedLogin()) {
                if (TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
                    LoginRemindHelper.openFacebookLoginView(activityRef.get(), url);
                } else {
                    routeToModule(url);
                    AnalyticsUtil.logEventAndMark(getContext(), "copy link fb解析", "私有帖子跳转至fb tab", "");
                }

                isParseSuccessful = true;
                isPrivateFbPending = true;
                ((MainActivity) this.getActivity()).dismissLoadingDialog();
                AnalyticsUtil.logEventWithParam(activityRef.get(), "下载页面-okhttp", "私有FB视频资源");
            }

        }

        // On failure the loading dialog is closed first, so the user is not left waiting.
        if (!isParseSuccessful) {
            ((MainActivity) this.getActivity()).dismissLoadingDialog();
            // A group permalink is taken as a private post and handled like a login-required page;
            // any other failure turns the field red, restores the cached item and shows a toast.
            if (url != null && url.contains("groups") && url.contains("permalink")) {
                if (TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
                    AnalyticsUtil.logEventAndMark(getContext(), "copy link fb解析", "提示登录", "");
                    LoginRemindHelper.openFacebookLoginView(activityRef.get(), url);
                } else {
                    routeToModule(url);
                    AnalyticsUtil.logEventAndMark(getContext(), "copy link fb解析", "私有帖子跳转至fb tab", "");
                }

                isPrivateFbPending = true;
                AnalyticsUtil.logEventAndMark(activityRef.get(), "下载页面-okhttp", "私有FB视频资源--非公开小组里帖子的链接", "");
            } else {
                urlEditText.setTextColor(getResources().getColor(R.color.red));
                cacheCurrentVoRestore();
                ToastUtil.showToast(activityRef.get(), getString(R.string.no_downloadable_files_detected), Toast.LENGTH_SHORT);
            }
            AnalyticsUtil.logEventAndMark(activityRef.get(), "解析数", "解析数据失败", "");
            AnalyticsUtil.logEventAndMark(activityRef.get(), "解析数", "fb解析失败数", "");
            if (currentMode == COPY_LINK_MODE) {
                AnalyticsUtil.logEventAndMark(activityRef.get(), "copy link解析失败数", "copy link fb解析失败数", "");
                AnalyticsUtil.logEventAndMark(activityRef.get(), "copy link fb解析失败链接", "copy link fb解析失败-url:" + url, "");
            }

            if (currentMode == SHARE_MODE) {
                AnalyticsUtil.logEventAndMark(activityRef.get(), "share to解析失败数", "share to fb解析失败数", "");
                AnalyticsUtil.logEventAndMark(activityRef.get(), "share to fb解析失败链接", "share to fb解析失败-url:" + url, "");
            }
        }

    }

    /**
     * Rebuilds the options menu so the remove-ad item can appear or disappear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuRefreshEvent event) {
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * "delAll" hides the card and resets the item. Otherwise, while a private post is pending, the
     * cached copy is checked, and the card is hidden only when the deleted url is the shown one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileDeletedEvent event) {
        if (!TextUtils.isEmpty(event.url) && ("delAll".equals(event.url))) {
            imageCard.setVisibility(View.GONE);
            currentVo = new HtmlVo();
        } else {
            if (isPrivateFbPending) {
                if (cachedVo == null) {
                    cachedVo = new HtmlVo();
                }

                currentVo = cachedVo;
            }

            if (!TextUtils.isEmpty(event.url) && event.url.equals(currentVo.url)) {
                imageCard.setVisibility(View.GONE);
                currentVo = new HtmlVo();
            }
        }
    }

    /**
     * Copies the link, media urls, caption, hashtags, type and file fields into a new HistoryVo;
     * user info and download state are not copied.
     */
    HistoryVo toHistoryVo(HtmlVo htmlVo) {
        HistoryVo historyVo = new HistoryVo();
        historyVo.setUrl(htmlVo.url);
        historyVo.setImgUrl(htmlVo.imageUrl);
        historyVo.setVideoUrl(htmlVo.videoUrl);
        historyVo.setTitle(htmlVo.title);
        historyVo.setHashTags(htmlVo.hashTag);
        historyVo.setResLink(htmlVo.resLink);
        historyVo.setType(htmlVo.getType());
        historyVo.setFileName(htmlVo.fileName);
        historyVo.setFilePath(htmlVo.filePath);
        return historyVo;
    }

    /**
     * Every state message uses stateError as its what: arg1 is the number of unfinished downloads,
     * arg2 the code (1 file added, 2 status with title, 3 download started or finished) and obj
     * the url or title.
     */
    private synchronized void sendStateMessage(int errorCode, String title) {
        Message message = Message.obtain();
        message.arg1 = UnfinishedHistoryManager.getInstance().countDownloading();
        message.arg2 = errorCode;
        message.obj = title;
        message.what = stateError;
        messageHandler.sendMessage(message);
    }

    private void parseMultiResolution(String multiLink, HtmlVo htmlVo) {
        if (!TextUtils.isEmpty(multiLink) && multiLink.contains("https://www")) {
            multiLink = multiLink.replace("https://www", "https://m");
        }

        AnalyticsUtil.logEventAndMark(activityRef.get(), "fb Link页解析多分辨率", "多分辨率开始解析", "");
        DownloadRequestBuilder builder = DownloadClientFactory.newBuilder();
        builder.addHeader("User-Agent", HttpConfig.getUserAgent(getContext()));
        builder.url(multiLink);
        ((GetRequestBuilder) builder).build().enqueue(new PageResponseCallback(this, multiLink, htmlVo));
    }

    /**
     * CrawlScheduler crawls the given link and UrlResultCallback reports back with the original
     * url, item and title.
     */
    void parseFacebookLink(String url, String title, String link, HtmlVo htmlVo) {
        CrawlScheduler parser = new CrawlScheduler(activityRef.get(), link);
        parser.setListener(new UrlResultCallback(this, url, htmlVo, title));
        parser.start();
    }

    /**
     * VideoDownloadHelper receives the item and runs the download dialog; DownloadDialogListener
     * is told the title and url.
     */
    void showDownloadDialog(String url, String title, String suffix, String format, HtmlVo htmlVo) {
        VideoDownloadHelper helper = new VideoDownloadHelper();
        helper.setHtmlVo(htmlVo);
        helper.setTitle(url);
        helper.setDialogListener(new DownloadDialogListener(this, title, url));
        helper.downloadVideo(getActivity(), suffix, title, format);
    }

    /**
     * Puts the chosen video url into the item and finalizes its file name before caching,
     * recording and downloading it, so the cache and history hold the renamed item.
     */
    final void saveVideoUrl(String videoUrl, String link, HtmlVo htmlVo) {
        htmlVo.videoUrl = videoUrl;
        String tempFileName = htmlVo.fileName;
        // The old file name is kept before the rename so resetFilePath can rebuild the path from
        // it.
        htmlVo.renameByPublisherName(link);
        htmlVo.resetFilePath(tempFileName);
        cachedVo = htmlVo.clone();
        messageHandler.sendEmptyMessage(1);

        HistoryManager.getInstance().add(getContext(), htmlVo);

        DownloadHelper.download(getContext(), htmlVo);
    }

    /**
     * Runs only when storage permission is already held; otherwise AudioDownloadAction keeps every
     * argument for the permission result. One file is counted against the file count before the
     * task is added.
     */
    void downloadAudio(Activity activity, String link, String title, String quality, int index) {
        if (PermissionHelper.requestStoragePermission(activity, new AudioDownloadAction(this, activity, link, quality, title, index))) {
            AppUtils.reduceFileCount(activityRef.get(), 1);

            String fileName = AppUtils.buildUniqueFileName(activity, link, quality);
            // A name containing ".mp4" has its extension removed by stripFileExtension and ".mp3"
            // added; any other name is used as it is.
            String audioFileName = !TextUtils.isEmpty(fileName) && fileName.contains(".mp4") ? AppUtils.stripFileExtension(fileName) + ".mp3" : fileName;

            // The cached item comes back and is marked as audio, so the progress handler leaves
            // the view alone for this download.
            cacheCurrentVoRestore();
            currentVo.isAudio = true;

            AnalyticsUtil.logEventAndMark(activity, "fb tab下载", "多分辨率下的下载音频数", "");
            DownloadHelper.addDownloadTask(activity, link, title, index, audioFileName);

            ToastUtil.showToast(activity, activity.getString(R.string.start_downloading), Toast.LENGTH_LONG);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download_url;
    }
}
