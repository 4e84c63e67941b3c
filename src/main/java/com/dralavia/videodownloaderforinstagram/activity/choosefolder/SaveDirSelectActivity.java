/*
 * Picks a save directory by first choosing a storage volume and then browsing its folders. The
 * list shows volumes from StorageUtil2 until onPathSelected with type 1 fixes rootPath. After
 * that, showDir lists the subfolders and showPathBar rebuilds a clickable path bar from rootPath
 * down to the current folder. Up and back walk to the parent, and from rootPath they clear
 * rootPath and the path bar and reload the volumes. OK returns the current folder in the "path"
 * extra with result 102.
 */
package com.dralavia.videodownloaderforinstagram.activity.choosefolder;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.PathSelectListener;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil2;
import com.dralavia.videodownloaderforinstagram.vo.StorageSelectVolume;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import unnamed.VolumeAdapter;

public class SaveDirSelectActivity extends BaseActivity implements
        View.OnClickListener, PathSelectListener {

    /**
     * The root of the chosen volume; it is "" while the volume list is shown.
     */
    private String rootPath;
    private ArrayList<StorageSelectVolume> volumes;
    /**
     * Path-bar item views from the volume root to the current folder; each view's tag is its File,
     * and the last one is the current folder.
     */
    private ArrayList<View> pathViews;
    private ListView dirListView;
    private VolumeAdapter volumeAdapter;
    private ImageView backButton;
    private LinearLayout folderGroup;
    private LinearLayout buttonGroup;
    private LinearLayout folderScroll;
    /**
     * Package-visible so ScrollToEndRunnable can scroll it.
     */
    HorizontalScrollView pathScroll;

    private LinearLayout upButton;
    private LinearLayout cancelButton;
    private LinearLayout okButton;

    /**
     * Names that SaveDirFileFilter never lists, in addition to every name starting with ".".
     */
    public final HashSet<String> excludedNames = new HashSet<>(Arrays.asList(
            ".",
            "..",
            "lost+found"
    ));
    FileFilter dirFilter = new SaveDirFileFilter(this);


    /**
     * listFiles returns null for a path that is not a readable directory, and that case shows an
     * empty list. Arrays.sort orders the File objects by their path names. Each folder becomes a
     * StorageSelectVolume marked as a folder, and the adapter switches from volumes to these
     * folders.
     */
    public void showDir(String path) {
        File file = new File(path);
        File[] files = file.listFiles(dirFilter);
        List<File> dirs;
        if (files != null) {
            Arrays.sort(files);
            dirs = Arrays.asList(files);
        } else {
            dirs = new ArrayList<>();
        }

        ArrayList<StorageSelectVolume> volumes = new ArrayList<>();
        for (File dir : dirs) {
            StorageSelectVolume v = new StorageSelectVolume();
            v.setFolder(true);
            v.setPath(dir.getPath());
            volumes.add(v);
        }
        volumeAdapter.setVolumes(volumes);
        showPathBar(file);
    }

    @Override
    public void initData() {
        volumes = StorageUtil2.getStorageVolumes2(this);
        volumeAdapter = new VolumeAdapter(this, volumes, this);
        dirListView.setAdapter(volumeAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton || view == cancelButton) {
            finish();
        } else if (view == upButton) {
            // pathViews is null or empty while the volume list is shown, so up does nothing there.
            if (pathViews != null && pathViews.size() > 0) {
                File currentDir = (File) pathViews.get(pathViews.size() - 1).getTag();
                // Going up from the chosen volume's root returns to the volume list
                if (currentDir.getPath().equals(rootPath)) {
                    folderGroup.setVisibility(View.GONE);
                    buttonGroup.setVisibility(View.GONE);
                    rootPath = "";
                    pathViews.clear();
                    volumes.clear();
                    volumes = StorageUtil2.getStorageVolumes2(this);
                    volumeAdapter.setVolumes(volumes);
                } else {
                    showDir(currentDir.getParentFile().getPath());
                }
            }
        } else if (view == okButton) {
            // The "path" extra and result 102 are set only while a folder is shown; at the volume
            // list OK just closes.
            if (pathViews != null && pathViews.size() > 0) {
                AnalyticsUtil.logEventWithParam(this, "修改存储路径", "确定修改路径");
                File currentDir = (File) pathViews.get(pathViews.size() - 1).getTag();
                Intent intent = new Intent();
                intent.putExtra("path", currentDir.getPath());
                setResult(102, intent);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // At the volume list, back leaves the screen; inside a volume it behaves like the up
            // button.
            if (pathViews == null || pathViews.size() == 0) {
                finish();
                return true;
            }
            if (pathViews != null && pathViews.size() > 0) {
                File currentDir = (File) pathViews.get(pathViews.size() - 1).getTag();
                if (currentDir.getPath().equals(rootPath)) {
                    folderGroup.setVisibility(View.GONE);
                    buttonGroup.setVisibility(View.GONE);
                    rootPath = "";
                    pathViews.clear();
                    volumes.clear();
                    volumes = StorageUtil2.getStorageVolumes2(this);
                    volumeAdapter.setVolumes(volumes);
                } else {
                    showDir(currentDir.getParentFile().getPath());
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.get_act_save_dir_select;
    }

    @Override
    public void initView() {
        dirListView = (ListView) findViewById(R.id.get_act_save_dir_select_list);
        backButton = (ImageView) findViewById(R.id.get_act_save_select_iv_back);
        backButton.setOnClickListener(this);
        folderGroup = (LinearLayout) findViewById(R.id.get_act_save_select_folder_group);
        buttonGroup = (LinearLayout) findViewById(R.id.get_act_save_select_btn_group);
        folderScroll = (LinearLayout) findViewById(R.id.get_act_save_select_folder_scroll);
        pathScroll = (HorizontalScrollView) findViewById(R.id.get_act_save_select_folder_hsv);
        upButton = (LinearLayout) findViewById(R.id.get_act_save_select_folder_up);
        upButton.setOnClickListener(this);
        cancelButton = (LinearLayout) findViewById(R.id.get_act_save_select_folder_cancle);
        cancelButton.setOnClickListener(this);
        okButton = (LinearLayout) findViewById(R.id.get_act_save_select_folder_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onPathSelected(String path, int type) {
        if (type == 1) {
            rootPath = path;
        }
        showDir(path);
    }

    private void showPathBar(File folder) {
        // The button group is hidden at the volume root and shown in any folder below it.
        boolean isRoot = folder.getPath().equals(rootPath);
        folderGroup.setVisibility(View.VISIBLE);
        if (isRoot) {
            buttonGroup.setVisibility(View.GONE);
        } else {
            buttonGroup.setVisibility(View.VISIBLE);
        }
        pathViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Walk up from the folder to the volume root, building the path bar from the front
        for (File item = folder; item != null; item = item.getParentFile()) {
            View folderItemView = inflater.inflate(R.layout.get_item_save_folder_dir, null);
            TextView dirNameText = (TextView) folderItemView.findViewById(R.id.get_item_save_folder_name);
            boolean isRoot2 = item.getPath().equals(rootPath);
            // The root is shown under a fixed label instead of its own name.
            dirNameText.setText(isRoot2 ? "根目录" : item.getName());
            folderItemView.setTag(item);
            folderItemView.setOnClickListener(new DirClickListener(this));
            // Inserting at index 0 puts the root first and the current folder last, which is the
            // order the up, back and OK handlers read.
            pathViews.add(0, folderItemView);
            if (isRoot2) {
                break;
            }
        }
        folderScroll.removeAllViews();
        for (View element : pathViews) {
            folderScroll.addView(element);
        }

        // The scroll is posted to run 100 ms later, after the views just added, so that it can
        // reach the right end where the current folder sits.
        pathScroll.postDelayed(new ScrollToEndRunnable(this), 100L);
    }
}
