/*
 * Applies the owner fragment's UI changes for integer message codes, so callers elsewhere only
 * post a code. Code 1 renders the current item, codes 2 through 5 clear the loading state, and 8
 * scrolls the form. Codes 10 and 11 report network and missing-post errors, and 12 updates
 * download progress. Cases other than 12 use the owner's views and currentVo without null checks,
 * so those must exist before the matching message arrives.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.ToastUtil;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;

import unnamed.ErrorReporter;

class UiHandler extends Handler {
    final DownloadUrlFragment owner;

    UiHandler(DownloadUrlFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is detached are dropped, because every case
        // touches its views or resources.
        if (!owner.isAdded()) {
            return;
        }
        int what = msg.what;
        switch (what) {
            case 1:
                if (!owner.isAdded()) {
                    return;
                }
                // A saved version that differs from the installed version code hides the how-to
                // views.
                int versionCode = AppUtils.getVersionCode(owner.activityRef.get());
                if (owner.savedVersion != versionCode) {
                    owner.hideHowToViews();
                }
                // Every per-item view is reset first, so leftovers from the previous item never
                // show; the type switch below then turns back on only what the new item needs.
                owner.savedTipText.setVisibility(View.GONE);
                owner.imageCard.setVisibility(View.VISIBLE);
                owner.thumbnailImage.setImageResource(R.drawable.bg_trans);
                owner.videoLayout.setVisibility(View.GONE);
                owner.multiIcon.setVisibility(View.GONE);
                // Type 0 shows neither videoLayout nor multiIcon, and types 1 and 2 show
                // videoLayout. Type 8 shows multiIcon, plus videoLayout when its first note is a
                // video. Any other type keeps both hidden.
                switch (owner.currentVo.getType()) {
                    case 0:
                        break;
                    case 1:
                        owner.videoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        owner.videoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        owner.multiIcon.setVisibility(View.VISIBLE);
                        // Type 8 needs noteArray to have at least one entry.
                        if (owner.currentVo.noteArray.get(0).isVideo()) {
                            owner.videoLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                }
                // The download button shows a share icon when the item already has local files,
                // and the download icon otherwise.
                if (owner.hasLocalFiles()) {
                    owner.downloadFab.setImageResource(R.drawable.ic_share_white_24dp);
                } else {
                    owner.downloadFab.setImageResource(R.drawable.ic_file_download_white_24dp);
                }
                // A local image file is preferred. Only when it is missing is the remote imageUrl
                // loaded, with bg_trans as both the placeholder and the error image.
                File imageFile = new File(owner.currentVo.getImagePath(owner.activityRef.get()));
                if (imageFile.exists()) {
                    Glide.with(owner.getContext()).load(imageFile).into(owner.thumbnailImage);
                } else {
                    Glide.with(owner.getContext()).load(owner.currentVo.imageUrl).placeholder(R.drawable.bg_trans).error(R.drawable.bg_trans).into(owner.thumbnailImage);
                }
                owner.copyLayout.setVisibility(View.GONE);
                owner.tagText.setVisibility(View.GONE);
                // With a title, the caption shows the colored text built by
                // DownloadHelper.getColorText, or the plain title if that throws. Without a title
                // it shows fileName, with both copy buttons invisible.
                if (!TextUtils.isEmpty(owner.currentVo.title)) {
                    owner.copyLayout.setVisibility(View.VISIBLE);
                    owner.tagText.setVisibility(View.VISIBLE);
                    try {
                        owner.tagText.setText(DownloadHelper.getColorText(owner.getContext(), owner.currentVo.title, owner.currentVo.hashTag));
                    } catch (Exception e) {
                        e.printStackTrace();
                        owner.tagText.setText(owner.currentVo.title);
                    }
                    // AbTestUtil.isShowCopyButtons decides for this URL whether the copy buttons
                    // appear. The hashtag button also needs a non-empty hashTag, and INVISIBLE
                    // keeps the buttons' space in the layout.
                    if (AbTestUtil.isShowCopyButtons(owner.getContext(), owner.currentVo.url)) {
                        owner.copyAllButton.setVisibility(View.VISIBLE);
                        owner.copyHashtagButton.setVisibility(TextUtils.isEmpty(owner.currentVo.hashTag) ? View.GONE : View.VISIBLE);
                    } else {
                        owner.copyAllButton.setVisibility(View.INVISIBLE);
                        owner.copyHashtagButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    owner.tagText.setText(owner.currentVo.fileName);
                    owner.copyLayout.setVisibility(View.VISIBLE);
                    owner.tagText.setVisibility(View.VISIBLE);
                    owner.copyAllButton.setVisibility(View.INVISIBLE);
                    owner.copyHashtagButton.setVisibility(View.INVISIBLE);
                }
                // The profile image and name show only when isShowProfile is on and
                // profile_pic_url is non-empty; the name is fullname, or username when fullname is
                // empty.
                if (AbTestUtil.isShowProfile(owner.getContext()) && !TextUtils.isEmpty(owner.currentVo.profile_pic_url)) {
                    owner.profileImage.setVisibility(View.VISIBLE);
                    owner.fullnameText.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(owner.currentVo.fullname)) {
                        owner.fullnameText.setText(owner.currentVo.username);
                    } else {
                        owner.fullnameText.setText(owner.currentVo.fullname);
                    }
                    Glide.with(owner.getContext()).load(owner.currentVo.profile_pic_url).dontAnimate().into(owner.profileImage);
                } else {
                    owner.profileImage.setVisibility(View.GONE);
                    owner.fullnameText.setVisibility(View.GONE);
                }
                // With the views filled, the fab menu is set up, the loading dialog is dismissed
                // and the timeout check is scheduled.
                owner.setupFabMenu();
                LogManager.log(owner.getActivity(), "LOAD_FINISHED time:" + System.currentTimeMillis());
                ((MainActivity) owner.getActivity()).dismissLoadingDialog();
                owner.scheduleTimeoutCheck();
                // Caption styling depends on isShowProfile: two lines at 14sp sans-serif normal
                // when it is on, three lines otherwise. Any failure here is reported instead of
                // breaking the render.
                try {
                    if (owner.tagText != null) {
                        if(AbTestUtil.isShowProfile(owner.getContext())){
                            owner.tagText.setMaxLines(2);
                            owner.tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            owner.tagText.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                        } else {
                            owner.tagText.setMaxLines(3);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(owner.getContext(), e);
                }
                break;
            case 2:
                // On a load error, the loading dialog is dismissed and the progress layout is
                // hidden.
                LogManager.log(owner.getActivity(), "LOAD_ERROR time:" + System.currentTimeMillis());
                ((MainActivity) owner.getActivity()).dismissLoadingDialog();
                owner.progressLayout.setVisibility(View.GONE);
                break;
            // For an unsupported link, the loading state is cleared, the URL text turns red and
            // the support_download_from message is shown.
            case 3:
                ((MainActivity) owner.getActivity()).dismissLoadingDialog();
                owner.progressLayout.setVisibility(View.GONE);
                owner.urlEditText.setTextColor(owner.getResources().getColor(R.color.red));
                ToastUtil.showToast(owner.activityRef.get().getApplicationContext(), owner.getString(R.string.support_download_from), Toast.LENGTH_SHORT);
                break;
            // Cases 4 and 5 always dismiss the loading dialog, but hide progress only when the
            // current item's type is 0 or 1 respectively.
            case 4:
                ((MainActivity) owner.getActivity()).dismissLoadingDialog();
                if (owner.currentVo.getType() == 0) {
                    owner.progressLayout.setVisibility(View.GONE);
                }
                break;
            case 5:
                ((MainActivity) owner.getActivity()).dismissLoadingDialog();
                if (owner.currentVo.getType() == 1) {
                    owner.progressLayout.setVisibility(View.GONE);
                }
                break;

            // Clears focus from the URL field and scrolls to 146dp, converted to pixels by dpToPx.
            case 8:
                owner.urlEditText.clearFocus();
                owner.scrollView.smoothScrollTo(0, AppUtils.dpToPx(owner.activityRef.get(), 146));
                break;
            case 10:
                // A Snackbar anchored on checkUrlText offers a retry. If building or showing it
                // throws, a plain toast with the same text is tried, and a failure there is only
                // reported.
                try {
                    Snackbar snackbar = Snackbar.make(owner.checkUrlText, owner.getString(R.string.toast_network_error), Snackbar.LENGTH_LONG);
                    snackbar.setAction(owner.getString(R.string.retry), new RetryClickListener(UiHandler.this));
                    snackbar.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsUtil.reportException(owner.getActivity(), "DownloadFragment/snackBar", e, false);
                    try {
                        ToastUtil.showToast(owner.activityRef.get().getApplicationContext(), owner.getString(R.string.toast_network_error), Toast.LENGTH_SHORT);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        AnalyticsUtil.reportException(owner.getActivity(), "DownloadFragment/toast network error", e1, false);

                    }
                }
                break;
            case 11:
                ToastUtil.showToast(owner.activityRef.get().getApplicationContext(), owner.getString(R.string.toast_404), Toast.LENGTH_LONG);
                break;

            case 12:
                // Progress updates may arrive before the views or currentVo exist, so any null
                // ends handling here.
                if (owner.progressLayout == null || owner.downloadProgressBar == null || owner.progressText == null || owner.totalTaskText == null || owner.currentVo == null) {
                    return;
                }
                // arg1 is the left count and arg2 picks the kind of update. obj carries a URL, and
                // only a URL equal to currentVo.url changes the bar or icon of the shown item.
                int left = msg.arg1;
                switch (msg.arg2) {
                    case 1:
                        // For kind 1, a left count of 0 hides the layout. Otherwise the layout
                        // resets to 0% and shows the count, but only when the update belongs to
                        // the displayed item.
                        if (left == 0) {
                            owner.progressLayout.setVisibility(View.GONE);
                        } else {
                            if (msg.obj != null && msg.obj.toString().equals(owner.currentVo.url)) {
                                owner.progressLayout.setVisibility(View.VISIBLE);
                                owner.downloadProgressBar.setProgress(0);
                                owner.progressText.setText("0%");
                                owner.updateLeftCount(left);
                            }
                        }
                        break;
                    case 2:
                        // For kind 2, the displayed item hides its progress and gets the download
                        // icon back. Then, for any item, a left count of 0 hides the layout and
                        // anything else updates the count; e.g. arg1 3 with another item's URL
                        // leaves the layout as is and shows 3.
                        if (msg.obj != null && msg.obj.toString().equals(owner.currentVo.url)) {
                            owner.progressLayout.setVisibility(View.GONE);
                            owner.downloadFab.setImageResource(R.drawable.ic_file_download_white_24dp);
                        }
                        if (left == 0) {
                            owner.progressLayout.setVisibility(View.GONE);
                        } else {
                            owner.updateLeftCount(left);
                        }
                        break;
                    case 3:
                        // Kind 3 ignores obj; it hides the layout at 0 and otherwise updates the
                        // count.
                        if (left == 0) {
                            owner.progressLayout.setVisibility(View.GONE);
                        } else {
                            owner.updateLeftCount(left);
                        }
                        break;
                }

                break;

            default:
                break;
        }
    }
}
