/*
 * Shows the finished downloads recorded in history for one source, in a ListView backed by a
 * FinishedFileAdapter that shares this fragment's fileList and selectedList. The list is loaded
 * from HistoryManager when the view is created. After that it is kept current by EventBus events
 * for added and deleted files, download status and menu refreshes, and by reloadHistoryFiles. A
 * two-state selectMode decides which toolbar items onCreateOptionsMenu builds. Select mode feeds
 * the multi-delete path: pick items, confirm in a dialog, then run a DownloadTaskRunner with a
 * progress indicator. A banner ad row is shown only while the list has items.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.MainTabActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseFragment;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.FileCleaner;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.PermissionHelper;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.SpaceUsageUtil;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.HistoryVo;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BannerAdManager;
import unnamed.DownloadStatusEvent;
import unnamed.AdVisibilityEvent;
import unnamed.EmptyListEvent;
import unnamed.FileAddedEvent;
import unnamed.FileDeletedEvent;
import unnamed.FinishedFileAdapter;
import unnamed.HistoryManager;
import unnamed.ListRefreshEvent;
import unnamed.MenuRefreshEvent;
import unnamed.NativeAdManager;

public class FinishedFileListFragment extends BaseFragment {

    /**
     * Built in onCreateView. It holds the same fileList and selectedList instances, so each change
     * to those lists here is followed by notifyDataSetChanged.
     */
    FinishedFileAdapter adapter;
    /**
     * Source index taken from the "index" argument; every history query is filtered by it.
     */
    int fileSource;
    private View rootView;
    private ListView listView;
    private TextView spaceText;
    private LinearLayout spaceLayout;
    /**
     * Rows shown by the adapter. Rows are matched by getDate(), which serves as their identity for
     * deletes and reloads.
     */
    ArrayList<FileInfo> fileList = new ArrayList<>();
    /**
     * Files picked in select mode. It is cleared on entering or leaving select mode, so it only
     * holds entries from fileList.
     */
    ArrayList<FileInfo> selectedList = new ArrayList<>();
    private LinearLayout adLayout;

    public final int MODE_NORMAL = 0;
    public final int MODE_SELECT = 1;
    /**
     * Either MODE_NORMAL or MODE_SELECT. Every change is followed by refreshOptionsMenu so the
     * toolbar matches.
     */
    public int selectMode = 0;

    /**
     * Values 1 to 7 are item ids matched in onOptionsItemSelected; a new item needs an id none of
     * the others use.
     */
    private final int MENU_DELETE_FILE = 1;
    private final int MENU_INSTAGRAM = 2;
    private final int MENU_REMOVE_AD = 3;
    /**
     * History type passed to queryHistory to fetch finished file records.
     */
    private final int HISTORY_TYPE_FILE = 8;
    boolean pendingRefresh = false;


    long lastActionTime = 0L;

    /**
     * The source goes into the arguments bundle under "index", which onCreateView reads back, so
     * it survives fragment re-creation.
     */
    public static FinishedFileListFragment newInstance(int source) {

        FinishedFileListFragment f = new FinishedFileListFragment();

        Bundle args = new Bundle();
        args.putInt("index", source);
        f.setArguments(args);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu or onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finish_file_list;
    }

    /**
     * Message 3 is posted from onCreateView and message 2 from onResume; the hasMessages checks
     * there keep each code queued at most once.
     */
    Handler handler = new HistoryHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If either guard below returns early, adapter and listView stay null, and the null checks
        // in onResume and the event handlers skip their work.
        rootView = inflater.inflate(R.layout.fragment_finish_file_list, null);
        if (rootView == null || getActivity() == null) {
            LogManager.log(getActivity(), rootView == null ? "finished fragment view=null" : "finished getActivity = null");
            return rootView;
        }

        if (getArguments() == null) {
            LogManager.log(getActivity(), "finished fragment getArguments = null");
            return rootView;
        }

        fileSource = getArguments().getInt("index");
        fileList.clear();
        // Builds fileList from scratch in query order. Null records are skipped, and a null result
        // leaves the list empty so the empty view shows.
        List<HistoryVo> list = HistoryManager.getInstance().queryHistory(getActivity(), HISTORY_TYPE_FILE, fileSource);
        if (list != null) {
            for (HistoryVo vo : list) {
                if (vo != null) {
                    fileList.add(DownloadHelper.toFileInfo(getActivity(), vo));
                }
            }
        }


        selectMode = MODE_NORMAL;
        adLayout = (LinearLayout) rootView.findViewById(R.id.ad_layout);
        ScrollView emptyView = (ScrollView) rootView.findViewById(R.id.empty_layout);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // The ListView shows this scroll view instead of rows whenever the adapter reports no
        // items.
        listView.setEmptyView(emptyView);
        adapter = new FinishedFileAdapter(FinishedFileListFragment.this, fileList, selectedList);
        listView.setAdapter(adapter);
        spaceText = (TextView) rootView.findViewById(R.id.space);
        spaceLayout = (LinearLayout) rootView.findViewById(R.id.space_layout);
        // Space usage is shown on first display; onCreateOptionsMenu then hides it in normal mode
        // and shows it in select mode.
        setSpaceVisible(true);

        if (handler != null && !handler.hasMessages(3)) {
            handler.sendEmptyMessageDelayed(3, 300);
        }
        // Registration is guarded because EventBus throws if the same subscriber registers twice,
        // which a re-created view would otherwise do.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        listView.setOnItemClickListener(new HistoryItemClickListener(FinishedFileListFragment.this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(FinishedFileListFragment.this));
        listView.setOnScrollListener(new ScrollLoadListener(FinishedFileListFragment.this));
        setupHelpViews(rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(1);
        }
        // Pairs with the registration in onCreateView so no further events reach this fragment.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        Glide.get(getContext()).clearMemory();
    }


    @Override
    public void onPause() {
        super.onPause();
        BannerAdManager.getInstance().pause();
        unnamed.NativeAdManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These stay null when onCreateView returned early, so nothing is scheduled in that case.
        if (fileList == null || adapter == null) {
            return;
        }
        if (handler != null && !handler.hasMessages(2)) {
            handler.sendEmptyMessageDelayed(2, 100);
        }
        // Rebinds the FileDownloader service each time the fragment comes back to the foreground.
        com.liulishuo.filedownloader.FileDownloader.getImpl().bindService();
        BannerAdManager.getInstance().resume();
        NativeAdManager.getInstance().resume();
    }

    final void confirmDeleteFiles() {
        // With nothing picked there is nothing to confirm, so it just leaves select mode and
        // rebuilds the toolbar.
        if (selectedList.size() == 0) {
            selectMode = MODE_NORMAL;
            adapter.notifyDataSetChanged();
            refreshOptionsMenu();
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new CommonDialogBuilder(getContext());
        // The dialog cannot be dismissed by back or outside touch; the result comes from the
        // cancel or delete buttons, each given this fragment.
        builder.setCancelable(false);
        builder.setMessage(getContext().getString(R.string.delete_sure));
        builder.setNegativeButton(getContext().getString(R.string.cancel), new CancelHistoryDialogListener(FinishedFileListFragment.this));
        builder.setPositiveButton(getContext().getString(R.string.history_item_delete), new DeleteHistoryDialogListener(FinishedFileListFragment.this));
        builder.setOnCancelListener(new HistoryCancelListener(FinishedFileListFragment.this));
        builder.show();
    }

    final void deleteSelectedFiles() {
        AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "Multi Select Delete", "");
        // Select mode ends before the work starts. selectedList is left intact for
        // DownloadTaskRunner, which is built with this fragment.
        selectMode = MODE_NORMAL;
        refreshOptionsMenu();
        if (selectedList.size() != 0) {
            FileCleaner.showProgress(getContext(), getString(R.string.delete_first_up).toLowerCase() + "...", false);
            new DownloadTaskRunner(FinishedFileListFragment.this).start();

        }
    }

    final void updateAdVisibility() {
        if (getActivity() == null || fileList == null || adapter == null || adLayout == null) {
            return;
        }
        // The banner only appears when there is at least one row, so an empty list shows only the
        // empty view.
        if (fileList.size() > 0) {
            adLayout.setVisibility(View.VISIBLE);
            BannerAdManager.getInstance().showBanner(MainTabActivity.getActivityOrRestart(getActivity()), adLayout);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == MENU_SELECT_ALL) {
            AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "Select All", "");
            // Counts the entries that can be selected. Example: 5 files, one of type 1000, gives
            // size 4.
            int size = 0;
            // entries of type 1000 cannot be selected
            for (FileInfo file : fileList) {
                if (file.getFileType() != 1000) {
                    size++;
                }
            }
            // Acts as a toggle. With all 4 selectable files already picked, the selection is
            // cleared; with 2 picked, the other 2 are added and duplicates are skipped.
            if (selectedList.size() == size) {
                selectedList.clear();
            } else {
                for (FileInfo file : fileList) {
                    if (file.getFileType() != 1000) {
                        if (!selectedList.contains(file)) {
                            selectedList.add(file);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (id == MENU_DELETE) {
            selectMode = MODE_SELECT;
            selectedList.clear();
            AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "Multi delete icon", "");
            adapter.notifyDataSetChanged();
            refreshOptionsMenu();
        } else if (id == MENU_CONFIRM_DELETE) {
            if (getActivity() != null) {
                // The dialog opens only when requestStoragePermission returns true; otherwise the
                // RefreshCallback is left to handle the permission result.
                if (PermissionHelper.requestStoragePermission(getActivity(), new RefreshCallback(this))) {
                    confirmDeleteFiles();
                }
            }
        } else if (id == MENU_CANCEL) {
            selectMode = MODE_NORMAL;
            selectedList.clear();
            AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "Multi delete back", "");
            adapter.notifyDataSetChanged();
            refreshOptionsMenu();
        } else if (id == MENU_FACEBOOK) {
            openFacebookApp();
            AnalyticsUtil.logEventAndMark(getActivity(), "首页", "点击顶部facebook", "");
        } else if (id == MENU_INSTAGRAM) {
            openInstagramApp();
            AnalyticsUtil.logEventAndMark(getActivity(), "首页", "点击顶部instagram", "");
        } else if (id == MENU_REMOVE_AD) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainActivity) {
                ((MainActivity) activity).removeAds();
            }
            AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "点击remove ad", "");
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadStatusEvent downloadStatusEvent) {
        // Silent events never touch the list.
        if (downloadStatusEvent.silent) {
            return;
        }
        String filePath = downloadStatusEvent.path;

        if (getActivity() == null || TextUtils.isEmpty(filePath) || fileList == null || adapter == null || listView == null) {
            return;
        }
        // Status 3 is forwarded only once the event is marked finished; every other status goes
        // straight to the adapter, which updates the matching row in listView.
        if (downloadStatusEvent.status != 3) {
            adapter.onDownloadStatusChanged(downloadStatusEvent, listView);
        } else if (downloadStatusEvent.finished) {
            adapter.onDownloadStatusChanged(downloadStatusEvent, listView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FileDeletedEvent fileDeletedEvent) {
        // A date of 0 is treated as missing and ignored; otherwise only the first row with that
        // date is removed.
        long date = fileDeletedEvent.date;
        if (getActivity() == null || date == 0 || fileList == null || adapter == null) {
            return;
        }
        FileInfo find = null;
        for (FileInfo fileInfo : fileList) {
            if (fileInfo.getDate() == date) {
                find = fileInfo;
                break;
            }
        }
        if (find != null) {
            fileList.remove(find);
            adapter.notifyDataSetChanged();
            updateAdVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FileAddedEvent fileAddedEvent) {
        if (getActivity() == null || fileList == null || adapter == null || fileAddedEvent.historyVo == null) {
            return;
        }
        // New downloads go to the top, so the list reads newest first.
        fileList.add(0, DownloadHelper.toFileInfo(getActivity(), fileAddedEvent.historyVo));
        adapter.notifyDataSetChanged();
        updateAdVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdVisibilityEvent adVisibilityEvent) {
        // Only a VISIBLE request re-checks the banner; any other visibility value is ignored.
        if (adVisibilityEvent.visibility == View.VISIBLE) {
            updateAdVisibility();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyListEvent emptyListEvent) {
        // Rebuilds the toolbar once the list is empty, so the delete item is no longer offered.
        if (fileList.size() == 0) {
            refreshOptionsMenu();
        }
    }

    final void openInstagramApp() {
        // An installed app is launched only when overlay permission is granted; otherwise the
        // permission dialog is shown with a listener that opens the app afterwards. A missing app
        // sends the user to its store page.
        if (AppUtils.isPackageInstalled(getContext(), "com.instagram.android")) {
            if (PermissionHelper.canDrawOverlays(getContext())) {
                AppUtils.launchAppByPackage(getContext(), "com.instagram.android");
            } else {
                PermissionHelper.showOverlayPermissionDialog(getContext(), PermissionHelper.instagramOverlayCode, new OpenInstagramListener(FinishedFileListFragment.this));
            }
        } else {
            AdConfig.getInstance().openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.instagram.android");
        }
    }

    private void openFacebookApp() {
        if (AppUtils.isPackageInstalled(getContext(), "com.facebook.katana")) {
            if (PermissionHelper.canDrawOverlays(getContext())) {
                AppUtils.launchAppByPackage(getContext(), "com.facebook.katana");
            } else {
                PermissionHelper.showOverlayPermissionDialog(getContext(), PermissionHelper.facebookOverlayCode, new OpenFacebookListener(FinishedFileListFragment.this));

            }
        } else {
            AdConfig.getInstance().openUrl(getContext(), "https://play.google.com/store/apps/details?id=com.facebook.katana");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListRefreshEvent listRefreshEvent) {
        // Assumes the view was created; adapter is null if onCreateView returned early.
        adapter.dismissBottomSheet();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuRefreshEvent menuRefreshEvent) {
        refreshOptionsMenu();
    }

    /**
     * Returns true when it left select mode, so the caller can treat a back press as consumed; in
     * normal mode nothing changes.
     */
    public boolean exitSelectModeIfActive() {
        if (selectMode == MODE_SELECT) {
            AnalyticsUtil.logEventAndMark(getActivity(), "Finished Fragment", "Multi delete isExitSelectModule back", "");
            selectedList.clear();
            adapter.notifyDataSetChanged();
            selectMode = MODE_NORMAL;
            refreshOptionsMenu();
            return true;
        }
        return false;
    }

    final void refreshOptionsMenu() {
        // Invalidating the menu makes the host call onCreateOptionsMenu again, which rebuilds the
        // items for the current selectMode. It needs the fragment to be attached.
        getActivity().supportInvalidateOptionsMenu();
    }

    private void setSpaceVisible(boolean visible) {
        // Hiding is unconditional. Showing needs a non-empty usage string; when the string is
        // empty the layout keeps whatever visibility it had.
        if (!visible) {
            spaceLayout.setVisibility(View.GONE);
            return;
        }
        String space = SpaceUsageUtil.getSystemSpaceUsed(getContext());
        if (!TextUtils.isEmpty(space) && visible) {
            spaceLayout.setVisibility(View.VISIBLE);
            spaceText.setText(space);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Skipped while detached, because getString and getContext need a host.
        if (!isAdded()) {
            return;
        }
        // Items are added in code on each rebuild, not inflated from a resource, so the set always
        // follows selectMode and the list size.
        if (selectMode == MODE_NORMAL) {
            setSpaceVisible(false);
            // The bulk-delete entry point is offered only when there is something to delete.
            if (fileList.size() > 0) {
                MenuItem menuItem = menu.add(0, MENU_DELETE, 0, getString(R.string.delete_first_up).toLowerCase());
                menuItem.setIcon(R.drawable.ic_delete_sweep_white_24dp);
                MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // Shown only when ads have not been removed by purchase and the remove-ad option is
            // enabled in config.
            if (!PurchaseManager.isAdRemoved(getContext()) && AdConfig.isRemoveAdEnabled()) {
                MenuItem menuItem = menu.add(0, MENU_REMOVE_AD, 0, R.string.remove_ad);
                menuItem.setIcon(R.drawable.ic_remove_ad);
                MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            MenuItem mInstagram = menu.add(0, MENU_INSTAGRAM, 0, R.string.instagram);
            mInstagram.setIcon(R.drawable.ic_icon_instagram);
            MenuItemCompat.setShowAsAction(mInstagram, MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem facebookMenuItem = menu.add(0, MENU_FACEBOOK, 0, "Facebook");
            facebookMenuItem.setIcon(R.drawable.ic_icon_facebook);
            MenuItemCompat.setShowAsAction(facebookMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        } else {
            setSpaceVisible(true);
            MenuItem cancel = menu.add(0, MENU_CANCEL, 0, getString(R.string.cancel).toLowerCase());
            cancel.setIcon(R.drawable.ic_undo_white_24dp);
            MenuItemCompat.setShowAsAction(cancel, MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem selectAll = menu.add(0, MENU_SELECT_ALL, 0, getString(R.string.select_all).toLowerCase());
            selectAll.setIcon(R.drawable.ic_select_all_white_24dp);
            MenuItemCompat.setShowAsAction(selectAll, MenuItem.SHOW_AS_ACTION_ALWAYS);

            MenuItem delete = menu.add(0, MENU_CONFIRM_DELETE, 0, getString(R.string.delete_first_up).toLowerCase());
            delete.setIcon(R.drawable.ic_delete_white_24dp);
            MenuItemCompat.setShowAsAction(delete, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    private final int MENU_SELECT_ALL = 4;
    private final int MENU_REMOVE_AD_SELECT = 3;
    private final int MENU_OPEN_INSTAGRAM = 2;
    private final int MENU_DELETE = 1;
    private final int MENU_CONFIRM_DELETE = 5;
    private final int MENU_CANCEL = 6;
    private final int MENU_FACEBOOK = 7;


    /**
     * Merges rather than reloads. Example: rows with dates {10, 20} and a query returning {10, 20,
     * 30} appends only 30, at the end. Rows missing from the query are kept, and a null or empty
     * result changes nothing.
     */
    final void reloadHistoryFiles() {
        List<HistoryVo> list = HistoryManager.getInstance().queryHistory(getActivity(), HISTORY_TYPE_FILE, fileSource);
        if (list != null && list.size() > 0) {
            // Dates of the rows already shown, used as the key to skip records already in the
            // list.
            List<Long> currentDate = new ArrayList<>();
            for (FileInfo fileInfo : fileList) {
                currentDate.add(fileInfo.getDate());
            }
            for (HistoryVo vo : list) {
                if (vo != null) {
                    if (!currentDate.contains(vo.getDate())) {
                        fileList.add(DownloadHelper.toFileInfo(getActivity(), vo));
                    }
                }
            }
            adapter.notifyDataSetChanged();
            updateAdVisibility();
            Glide.get(getContext()).clearMemory();
        }
    }

    private void setupHelpViews(View view) {
        // Module 0 shows the Instagram help block; any other module shows the Facebook help block
        // with images loaded through Glide.
        if (User.getInstance(getContext()).getCurrentModule() == 0) {
            View helpFacebook = view.findViewById(R.id.help_facebook_custom);
            helpFacebook.setVisibility(View.GONE);

            View help = view.findViewById(R.id.help_instagram);
            help.setVisibility(View.VISIBLE);
            // Each string resource gets the app name wrapped in a font color tag, and
            // Html.fromHtml turns that into colored text.
            String urlIns = getContext().getString(R.string.open_something, "<font color=\"#3BA400\">Instagram</font>");
            TextView urlIns_openInsTv = (TextView) view.findViewById(R.id.urlIns_openInsTv);
            urlIns_openInsTv.setText(Html.fromHtml(urlIns));

            urlIns = getContext().getString(R.string.share_with_app, "<font color=\"#3BA400\">Facebook Downloader</font>");
            TextView urlIns_shareWithTv = (TextView) view.findViewById(R.id.urlIns_shareWithTv);
            urlIns_shareWithTv.setText(Html.fromHtml(urlIns));

            urlIns = getContext().getString(R.string.open_something, "<font color=\"#3BA400\">Instagram</font>");
            TextView urlIns_openIns2Tv = (TextView) view.findViewById(R.id.urlIns_openIns2Tv);
            urlIns_openIns2Tv.setText(Html.fromHtml(urlIns));

            urlIns = getContext().getString(R.string.open_something, "<font color=\"#3BA400\">Facebook Downloader</font>");
            TextView urlIns_openFBTv = (TextView) view.findViewById(R.id.urlIns_openFBTv);
            urlIns_openFBTv.setText(Html.fromHtml(urlIns));

            TextView button = (TextView) view.findViewById(R.id.urlIns_openInsBtn);
            button.setText(getContext().getString(R.string.open_something, "Instagram"));
            view.findViewById(R.id.urlIns_openInsBtn).setOnClickListener(new JumpButtonClickListener(FinishedFileListFragment.this));
        } else {
            view.findViewById(R.id.help_facebook_custom).setVisibility(View.VISIBLE);
            view.findViewById(R.id.help_instagram).setVisibility(View.GONE);
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto1).into((ImageView) view.findViewById(R.id.facebook_help_1_image));
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto2).into((ImageView) view.findViewById(R.id.facebook_help_2_image));
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto3).into((ImageView) view.findViewById(R.id.facebook_help_3_image));
            // An A/B flag decides which image is used for the fourth Facebook help step.
            if (AbTestUtil.isNewHelpEnabled(getContext())) {
                Glide.with(getContext()).load(R.drawable.facebook_help_new4).into((ImageView) view.findViewById(R.id.facebook_help_4_image));
            } else {
                Glide.with(getContext()).load(R.drawable.img_fbtab_howto4).into((ImageView) view.findViewById(R.id.facebook_help_4_image));
            }
            setHighlightedText((TextView) view.findViewById(R.id.facebook_help_1_title), R.string.facebook_help_1, R.string.browser_facebook);
            setHighlightedText((TextView) view.findViewById(R.id.facebook_help_2_title), R.string.facebook_help_2_new, R.string.facebook_help_2_sub);
            setHighlightedText((TextView) view.findViewById(R.id.facebook_help_4_title), R.string.facebook_help_4, R.string.nav_download);
            view.findViewById(R.id.browser_facebook).setOnClickListener(new TabSwitchClickListener(FinishedFileListFragment.this));
        }
    }

    private void setHighlightedText(TextView textView, int origin, int highLighted) {
        try {
            // The highlighted word is upper-cased and inserted into the origin format string. For
            // example, "download" becomes "DOWNLOAD", and a format "Tap %1$s" gives "Tap
            // DOWNLOAD".
            String sub = getString(highLighted).toUpperCase();
            String content = getString(origin, sub);
            SpannableString spannableString = new SpannableString(content);

            // The word is compiled as a regex, and only its first match gets the color and bold
            // spans. In the example the spans cover 4 to 12.
            Pattern pattern = Pattern.compile(sub);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#01579B"));
                spannableString.setSpan(colorSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(content);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, such as the word not forming a valid pattern, falls back to the same
            // text without styling.
            textView.setText(getString(origin, getString(highLighted).toUpperCase()));
        }
    }


}
