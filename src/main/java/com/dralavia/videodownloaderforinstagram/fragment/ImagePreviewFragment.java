/*
 * Previews one FileInfo, which must be given through setFileInfo before the view is created;
 * without it the host activity is finished. File type 0 is drawn as an image with Glide into the
 * zoomable view. Type 1 is shown as a video thumbnail with a video flag, and tapping the thumbnail
 * plays the file through AppUtils.playVideoFile. onDestroy drops the view references, empties the
 * ad layout and clears Glide's memory cache.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.common.ZoomImageView;
import com.dralavia.videodownloaderforinstagram.myview.MyImageView;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

public class ImagePreviewFragment extends Fragment implements View.OnClickListener {

    private FileInfo fileInfo;
    private ZoomImageView imagePreview;
    private MyImageView videoPreview;
    private RelativeLayout videoFlag;
    private LinearLayout nativeAdLayout;

    public static ImagePreviewFragment newInstance(int index) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_preview:
                if (fileInfo != null) {
                    AppUtils.playVideoFile(getContext(), fileInfo);
                }
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_multi, null);
        if (getActivity() == null || fileInfo == null) {
            getActivity().finish();
            return view;
        }
        imagePreview = view.findViewById(R.id.image_preview);
        videoPreview = view.findViewById(R.id.video_preview);
        videoFlag = view.findViewById(R.id.video_flag);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        // Any other file type leaves the inflated views untouched.
        switch (fileInfo.getFileType()) {
            case 0:
                Glide.with(getContext()).load(fileInfo.getFilePath()).into(imagePreview);
                break;
            case 1:
                videoFlag.setVisibility(View.VISIBLE);
                // With no local path, the thumbnail comes from the cache file derived from the
                // image link when that file exists, and from the link itself otherwise.
                if (TextUtils.isEmpty(fileInfo.getFilePath())) {
                    //图片缓存
                    File file = new File(AppUtils.getImageFilePath(getContext(), fileInfo.getImageLink(), ""));
                    if (file.exists()) {
                        Glide.with(getContext()).load(file).into(videoPreview);
                    } else {
                        Glide.with(getContext()).load(fileInfo.getImageLink()).into(videoPreview);
                    }
                } else {
                    // With a local path, the file is loaded only if it still exists; otherwise the
                    // preview stays empty.
                    File file = new File(fileInfo.getFilePath());
                    if (file.exists()) {
                        Glide.with(getContext()).load(file).into(videoPreview);
                    }
                }
                // The click listener is set only for videos, so onClick never plays anything for
                // images.
                videoPreview.setOnClickListener(this);
                break;
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imagePreview = null;
        videoPreview = null;
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
        }
        nativeAdLayout = null;
        // Clearing Glide's memory cache frees the cached bitmaps of every preview, not only this
        // one.
        Glide.get(getContext()).clearMemory();
    }

    /**
     * Must be called before the fragment's view is created, since onCreateView reads fileInfo and
     * nothing here restores it from the arguments.
     */
    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
