/*
 * Lets the user page through the images and videos of one post. initData turns each Note of the
 * inherited fileInfo into a FileInfo plus a VideoPlayerFragment or an ImagePreviewFragment, in the
 * same order, and gives the fragments to a NoScrollViewPager. currentPage is the shared page
 * index: onClick and NextPageEvent change it, and updatePageFragments then resumes the video on
 * that page, pauses the others, and sets swiping and toolbar visibility. EventBus events close the
 * screen, toggle the toolbar or pass auto-rotate to the video fragments. Back is always consumed
 * and shows an ad, with MultiPreFinishListener as the ad listener.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.torsavia.inplayer.bean.VideoPlayListBean;
import com.dralavia.videodownloaderforinstagram.base.BasePreActivity;
import com.dralavia.videodownloaderforinstagram.fragment.ImagePreviewFragment;
import com.dralavia.videodownloaderforinstagram.fragment.NoScrollViewPager;
import com.dralavia.videodownloaderforinstagram.fragment.VideoPlayerFragment;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;
import com.dralavia.videodownloaderforinstagram.vo.Note;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AutoRotateEvent;
import unnamed.FileDeletedEvent;
import unnamed.AdManager;
import unnamed.FinishMultiPreEvent;
import unnamed.NextPageEvent;
import unnamed.PanelVisibleEvent;
import unnamed.PreFragmentAdapter;

public class MultiPreActivity extends BasePreActivity implements View.OnClickListener {
	/**
	 * Set to the first entry in initData. The click and event handlers here do not change it.
	 */
	public FileInfo currentFileInfo;
	private NoScrollViewPager viewPager;
	/**
	 * Holds one fragment per entry of fileInfoList, at the same index, so one page number indexes
	 * both lists.
	 */
	public ArrayList<Fragment> fragmentList = new ArrayList<>();
	private Fragment currentFragment;


	ArrayList<FileInfo> fileInfoList = new ArrayList<>();
	TextView numberText;
	private View statusBarView;
	private ImageView prePageView;
	private ImageView nextPageView;
	/**
	 * Index of the shown page in fragmentList. onClick and NextPageEvent keep it within 0 to size
	 * minus 1.
	 */
	public int currentPage;
	private LinearLayout preNextLayout;
	/**
	 * Counts images only, as videoIndex counts videos, so each fragment gets its place among its
	 * own kind. For image, video, image, the images get 0 and 1 and the video gets position 0.
	 */
	private int imageIndex = 0;

	@Override
	public void initView() {
		viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		numberText = (TextView) findViewById(R.id.number);
		statusBarView = findViewById(R.id.statusBar);
		prePageView = (ImageView) findViewById(R.id.prePage);
		nextPageView = (ImageView) findViewById(R.id.nextPage);
		preNextLayout = (LinearLayout) findViewById(R.id.preNextLl);
		prePageView.setOnClickListener(this);
		nextPageView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_multi_pre;
	}

	@Override
	public String getPageName() {
		return "多图查看页面";
	}
	/**
	 * Checks every fragment. On the current page, an image turns swiping on and shows the toolbar,
	 * and a video resumes, turns swiping off, and shows or hides the toolbar when the player view
	 * is VISIBLE or GONE. Other video pages are paused. After the loop the currentFragment field
	 * points to the last fragment, not the current page.
	 */
	final void updatePageFragments() {
		for (int i = 0; i < fragmentList.size(); i ++) {
			currentFragment = fragmentList.get(i);
			if (i == currentPage) {
				if (currentFragment instanceof ImagePreviewFragment) {

					viewPager.setNoScroll(false);
					setPanelAlpha(opaqueAlpha);
				}

				if (currentFragment instanceof VideoPlayerFragment) {
					VideoPlayerFragment videoPlayFragment = (VideoPlayerFragment) currentFragment;
					if (videoPlayFragment != null) {
						videoPlayFragment.resumePlayback();

						viewPager.setNoScroll(true);
						if (videoPlayFragment.getPlayerView() != null && videoPlayFragment.getPlayerView().getVisibility() == View.VISIBLE) {
							setPanelAlpha(dimAlpha);
							toolbar.setVisibility(View.VISIBLE);

						}
						if (videoPlayFragment.getPlayerView() != null && videoPlayFragment.getPlayerView().getVisibility() == View.GONE) {
							setPanelAlpha(opaqueAlpha);
							toolbar.setVisibility(View.INVISIBLE);
						}

					}


				} else {
					toolbar.setVisibility(View.VISIBLE);
				}

			} else {
				if (currentFragment instanceof VideoPlayerFragment) {
					VideoPlayerFragment videoPlayFragment = (VideoPlayerFragment) currentFragment;
					if (videoPlayFragment != null) {
						videoPlayFragment.pausePlayback();

					}
				}

			}
		}
		// The pager moves to currentPage only after every fragment has been resumed or paused.
		viewPager.setCurrentItem(currentPage);

	}

		@Override
	public void initData() {
		super.initData();
		try {
			// Asks for layout behind the status bar on API 16 and above. Errors are caught too, so
			// a failure here does not stop setup.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			DownloadHelper.enableFullscreenCutout(this);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

		// The check prevents registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		int videoIndex = 0;
		boolean hasVideo = false;
		// fileInfo in the loop header is the inherited post. Inside the loop a local fileInfo
		// shadows it, which is why the post's link, hashtag, title and date are read through
		// this.fileInfo.
		for (Note note : fileInfo.noteArray) {
			FileInfo fileInfo = new FileInfo();
			// A Note with no stored file path gets a path from getVideoPath or getImagePath and no
			// file name. One with a path keeps its own name.
			if (TextUtils.isEmpty(note.getFilePath())) {
				String notePath = note.isVideo() ? note.getVideoPath(this) : note.getImagePath(this);
				fileInfo.setFilePath(notePath);
			} else {
				fileInfo.setFilePath(note.getFilePath());
				fileInfo.setFileName(note.getFileName());
			}
			fileInfo.setVideoLink(note.getVideoUrl());
			fileInfo.setImageLink(note.getImageUrl());
			// A file type of 1 marks a video and 0 an image.
			fileInfo.setFileType(note.isVideo() ? 1 : 0);
			fileInfo.setDownloadLink(this.fileInfo.getDownloadLink());
			fileInfo.setHashTag(this.fileInfo.getHashTag());
			fileInfo.setTitle(this.fileInfo.getTitle());
			fileInfo.setDate(this.fileInfo.getDate());
			fileInfoList.add(fileInfo);
			if (note.isVideo()) {
				hasVideo = true;
				ArrayList<VideoPlayListBean> arrayList = new ArrayList<>();
				VideoPlayListBean videoPlaylistData = new VideoPlayListBean();
				videoPlaylistData.title = fileInfo.getFileName();
				// Playback uses the local file when there is one, otherwise the post's download
				// link.
				if (TextUtils.isEmpty(fileInfo.getFilePath())) {
					videoPlaylistData.path = fileInfo.getDownloadLink();
				} else {
					videoPlaylistData.path = fileInfo.getFilePath();
				}
				videoPlaylistData.position = 0L;
				videoPlaylistData.duration = -1;
				arrayList.add(videoPlaylistData);
				Fragment videoPlayFragment = new VideoPlayerFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("usk31vfX", 1);
				// This is the video's position among the videos only, not its page number.
				bundle.putInt("position", videoIndex++);
				bundle.putString("nfm4Tugj", "Play List Name");
				bundle.putParcelableArrayList("hyfaY85R", arrayList);
				bundle.putSerializable("fileInfo",fileInfo);
				videoPlayFragment.setArguments(bundle);
				fragmentList.add(videoPlayFragment);
			} else {
				ImagePreviewFragment imagePreviewFragment = ImagePreviewFragment.newInstance(imageIndex++);
				imagePreviewFragment.setFileInfo(fileInfo);
				fragmentList.add(imagePreviewFragment);
			}
		}

		// If any note is a video, swiping starts off for the whole pager, even when page one is an
		// image, until updatePageFragments runs.
		if (hasVideo) {
			viewPager.setNoScroll(true);
		} else {
			viewPager.setNoScroll(false);
			setPanelAlpha(opaqueAlpha);
		}
		PreFragmentAdapter preFragmentAdapter = new PreFragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(preFragmentAdapter);
		// Keeps pages up to 10 positions from the current one alive. A post of 11 items keeps
		// every fragment, so paused videos keep their state.
		viewPager.setOffscreenPageLimit(10);
		// An empty noteArray closes the screen after the adapter is set. The return skips the
		// listener and counter setup.
		if (fileInfoList.size() <= 0) {
			finish();
			return;
		}
		// The counter starts at page one, for example "1/3" for three items.
		numberText.setText("1/" + fileInfoList.size());
		currentFileInfo = fileInfoList.get(0);
		viewPager.addOnPageChangeListener(new MultiPagePageChangeListener(this));

		viewPager.addOnAdapterChangeListener(new MultiPageAdapterChangeListener(this));

		RelativeLayout.LayoutParams statusLayout = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
		// Sizes the spacer view to the status bar height, because the layout now draws behind the
		// status bar.
		statusLayout.height = AppUtils.getStatusBarHeight(this);
		statusBarView.setLayoutParams(statusLayout);
		//广告
		AdManager.getInstance().loadAd(this,5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nextPage:
				// Moves forward only when a later page exists, so currentPage stays in range.
				if (currentPage < fragmentList.size() -1) {
					currentPage ++;
					updatePageFragments();
				}
				break;
			case R.id.prePage:
				if (currentPage > 0) {
					currentPage --;
					updatePageFragments();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clears Glide's memory cache of the images this screen loaded.
		Glide.get(this).clearMemory();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FileDeletedEvent event) {
		String deletedFileLink = event.downloadLink;
		if (!TextUtils.isEmpty(deletedFileLink)) {
			// Every page shares the post's download link, so deleting that post closes the whole
			// screen.
			if (deletedFileLink.equals(fileInfo.getDownloadLink())) {
				finish();
			}
		}
	}
	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never reaches super. It counts a back press for ads and shows the ad instead of
			// closing here.
			AppUtils.incrementKeyBackAdCount(this);
			AdManager.getInstance().setListener(new MultiPreFinishListener(this));
			AdManager.getInstance().showAd(this,5);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logInfo("MultiPreActivity onResume");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishMultiPreEvent finishPlayerEvent) {
		finish();
	}

	private static float opaqueAlpha = 255;
	/**
	 * Not assigned in this class, so it keeps the float default of 0.
	 */
	private static float dimAlpha;


	// Panel alpha is currently not applied.
	private void setPanelAlpha(float alpha) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PanelVisibleEvent operatorPanelEvent) {
		// Shows the toolbar while the player's panel is visible and hides it otherwise.
		if (operatorPanelEvent.visible == true) {
			DebugLog.logInfo("XPlayerOperatorPanelEvent true");
			setPanelAlpha(dimAlpha);
			toolbar.setVisibility(View.VISIBLE);

		} else {
			DebugLog.logInfo("XPlayerOperatorPanelEvent false");
			setPanelAlpha(opaqueAlpha);
			toolbar.setVisibility(View.INVISIBLE);
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AutoRotateEvent autoRotateEvent) {
		// Passes the flag to every video fragment, not just the current page, so pages reached
		// later already use it.
		for (int i = 0; i < fragmentList.size(); i ++) {
			currentFragment = fragmentList.get(i);
			if (currentFragment!= null && currentFragment instanceof VideoPlayerFragment) {
				VideoPlayerFragment videoPlayFragment = (VideoPlayerFragment) currentFragment;
				if (videoPlayFragment != null){
					videoPlayFragment.setAutoRotate(autoRotateEvent.autoRotate);
				}
			}

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NextPageEvent nextPageEvent) {
		// Uses the same bound as the next button, so an event on the last page is ignored.
		if (currentPage < fragmentList.size() -1) {
			currentPage ++;
			updatePageFragments();
		}
	}
}
