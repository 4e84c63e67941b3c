/*
 * A folder browser for picking the phone download directory. It starts at the saved download path
 * and lists subfolders sorted by name. A horizontal bar shows the path with the storage root as
 * "Root Folder". navigateTo is the single place that sets currentPath and refills both lists. Row
 * taps, path-bar taps, the up row and the back key all reach it through the listener classes or
 * navigateUp. Select saves currentPath on the User only when it exists and is writable, then
 * returns 102.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.PathNameComparator;
import com.dralavia.videodownloaderforinstagram.util.ExternalDirUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadPathUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.ErrorReporter;
import unnamed.FolderListAdapter;
import unnamed.PathAdapter;

public class FolderSelectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView pathRecycler;
    private LinearLayout toolbar;

    /**
     * The external storage root, or "" if storage was not mounted when the views were set up.
     */
    private String rootPath = "";
    /**
     * Written by navigateTo and by FolderItemClickListener, which appends a child name before
     * calling navigateTo.
     */
    String currentPath;

    private ListView folderListView;
    /**
     * Names of the subfolders shown in the list; they are refilled in place by navigateTo and read
     * by FolderItemClickListener by position.
     */
    ArrayList<String> folderNames = new ArrayList<>();
    private FolderListAdapter folderAdapter;
    /**
     * Path-bar labels, in order; PathSegmentClickListener joins a prefix of them back into a path.
     */
    ArrayList<String> pathSegments = new ArrayList<>();
    private PathAdapter pathAdapter;
    private TextView selectButton;


    /**
     * Cuts the path at its last slash. For example, "/storage/emulated" gives "/storage" and
     * "/storage" (slash at index 0) gives "/". A path with no slash makes substring(0, -1) throw,
     * so null is returned and the error reported.
     */
    private String getParentPath(String path) {
        String parentPath = "/";
        int lastSlashIndex = path.lastIndexOf("/");
        if (lastSlashIndex != 0) {
            try {
                parentPath = path.substring(0, lastSlashIndex);
            } catch (Exception e) {
                parentPath = null;
                ErrorReporter.getInstance().report(this, e);
            }
        }
        return parentPath;
    }

    /**
     * Returns true when the picker is already at its top level, so the back key can close the
     * screen. Otherwise it moves to the parent folder and returns false. The top is the storage
     * root's parent when that parent holds more than one sdcard entry, else the storage root
     * itself. For example, "/storage/emulated/0" gives the parent "/storage/emulated".
     */
    private boolean navigateUp() {
        try {
            final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The substring runs from the first separator up to, but not including, the last,
            // dropping the final path element.
            final String storageBasePath = storageRoot.substring(storageRoot.indexOf(File.separator),
                    storageRoot.lastIndexOf(File.separator));
            // With more than one sdcard entry the storage parent is the top level, else the storage root
            int sdcardCount = 0;
            try {
                File storageDir = new File(storageBasePath);
                if (storageDir.exists() && storageDir.isDirectory()) {
                    File[] children = storageDir.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            String childPath = child.getAbsolutePath();
                            if (childPath != null && childPath.toLowerCase().contains("sdcard")) {
                                sdcardCount += 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().report(this, e);
            }
            if (sdcardCount > 1) {
                if (currentPath.equals(storageBasePath)) {
                    return true;
                }
            } else if (currentPath.equals(storageRoot)) {
                return true;
            }
            currentPath = getParentPath(currentPath);
            navigateTo(currentPath, false);
        } catch (Exception e) {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtil.showToast(FolderSelectActivity.this, getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
            } else {
                navigateTo(rootPath, false);
            }
            ErrorReporter.getInstance().report(this, e);
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.get_act_save_setting_folder_select;
    }

    @Override
    public void initData() {
        toolbar.setOnClickListener(this);
    }

    /**
     * Wires the list, the path bar and the buttons, then opens the first folder. The start is the
     * saved download path, but the storage root is used if the saved path equals the second
     * external storage directory, which is handled by the sdcard choice instead. An empty saved
     * path falls back to a Download folder under the app cache directory.
     */
    public void setupFolderViews() {

        pathRecycler = (RecyclerView) findViewById(R.id.rv_cur_path);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pathRecycler.setLayoutManager(linearLayoutManager);
        pathAdapter = new PathAdapter(this, pathSegments);
        pathRecycler.setAdapter(pathAdapter);

        folderListView = (ListView) findViewById(R.id.lv_folder_list);
        folderAdapter = new FolderListAdapter(this, folderNames);
        folderListView.setAdapter(folderAdapter);

        findViewById(R.id.ll_folder_up).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        selectButton = (TextView) findViewById(R.id.tv_select);
        selectButton.setOnClickListener(this);


        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        currentPath = DownloadPathUtil.getDownloadPath(FolderSelectActivity.this);

        ArrayList<String> list = ExternalDirUtil.getExternalStorageDirs(this);
        if (list.size() > 1 && currentPath.equals(list.get(1))) {
            currentPath = rootPath;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(FolderSelectActivity.this, getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
        } else {
            if (currentPath.equals("")) {
                currentPath = getCacheDir().getAbsolutePath() + "/Download/";
                if (currentPath == null || currentPath.equals("")) {
                    navigateTo(rootPath, false);
                } else {
                    navigateTo(currentPath, false);
                }
            } else {
                navigateTo(currentPath, false);
            }
        }

        // Row and path-bar listeners are attached only after the first folder is shown.
        folderListView.setOnItemClickListener(new FolderItemClickListener(this));
        pathAdapter.setOnSegmentClickListener(new PathSegmentClickListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.folder_select_toolbar:
                finish();
                break;

            case R.id.ll_folder_up:
                navigateUp();
                break;

            // The result is set only for an existing, writable folder; otherwise the screen closes
            // without a result, and ChooseStorageActivity stays open.
            case R.id.tv_select:
                AnalyticsUtil.logEventWithParam(this, "下载目录", "phone use ok");
                File destDir = new File(currentPath);
                if (destDir.exists() && destDir.canWrite()) {
                    User.getInstance(this).setNewDownloadPath(currentPath);
                    User.getInstance(this).save(this);
                    Intent intent = new Intent();
                    setResult(102, intent);
                }
                finish();
                break;

            case R.id.tv_cancel:
                AnalyticsUtil.logEventWithParam(this, "下载目录", "phone use cancel");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves up one level instead of leaving; the screen closes only when navigateUp
        // reports the top. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean shouldExit = navigateUp();
            if (shouldExit) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the names of the directories directly inside path, sorted with PathNameComparator.
     * At the storage root's parent, only names containing "sdcard" in any case are kept, which
     * hides other volumes there. It returns an empty list if storage is unmounted (after a toast)
     * or if path is not a readable directory.
     */
    private ArrayList<String> listSubFolders(String path) {
        ArrayList<String> folders = new ArrayList<String>();

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String basePath = rootPath.substring(rootPath.indexOf(File.separator), rootPath.lastIndexOf(File.separator));
            File f = new File(path);
            if (f.exists() && f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            String folderName = getFileName(file.getAbsolutePath());
                            if (null != folderName) {
                                // At the storage parent only sdcard entries are listed
                                if (path.equals(basePath)) {
                                    if (folderName.toLowerCase().contains("sdcard")) {
                                        folders.add(folderName);
                                    }
                                } else {
                                    folders.add(folderName);
                                }
                            }
                        }
                    }
                }
            }
            Comparator<String> comp = new PathNameComparator();
            Collections.sort(folders, comp);
        } else {
            ToastUtil.showToast(FolderSelectActivity.this, getString(R.string.sd_unmount), Toast.LENGTH_SHORT);
        }

        return folders;
    }


    /**
     * Returns the text after the last slash, for example "/a/b" gives "b"; a path without a slash
     * is returned whole, since pos + 1 is 0.
     */
    private String getFileName(String path) {
        String fileName = null;
        int pos = path.lastIndexOf("/");
        try {
            fileName = path.substring(pos + 1);
        } catch (Exception e) {
            fileName = null;
            ErrorReporter.getInstance().report(this, e);
        }
        return fileName;
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.folder_select_toolbar);
        setupFolderViews();

    }

    /**
     * Path-bar paths carry the "Root Folder" label, so they are mapped back to rootPath first. The
     * two lists are cleared and refilled rather than reassigned, so they stay the objects given to
     * the adapters' constructors. For example, with root "/storage/emulated/0", the path
     * ".../0/Download" shows the segments ["Root Folder", "Download"]. A path outside the root,
     * such as "/storage", splits to ["", "storage"].
     */
    final void navigateTo(String newPath, boolean fromPathBar) {
        if (fromPathBar) {
            currentPath = newPath.replaceFirst("Root Folder", rootPath);
        } else {
            currentPath = newPath;
        }

        folderNames.clear();
        folderNames.addAll(listSubFolders(currentPath));
        folderAdapter.notifyDataSetChanged();

        String[] segments = currentPath.replace(rootPath, "Root Folder").split("/");
        pathSegments.clear();
        Collections.addAll(pathSegments, segments);

        pathAdapter.notifyDataSetChanged();

        // Scrolls to the last segment so the current folder stays visible.
        pathRecycler.scrollToPosition(pathSegments.size() - 1);
    }
}
