/*
 * Splash screen that settles the download folder or shows a splash ad, then opens MainActivity and
 * finishes. onCreate takes one of three paths. If the ad flag is off and a download dir is already
 * stored, it leaves at once. If no dir is stored and external storage is mounted and writable,
 * renameDownloadDir runs on a worker thread. Otherwise it posts handler message 0 (ad) or 1
 * (plain) after a short delay. The handler does the actual navigation, and onDestroy removes
 * pending messages so a finished splash does not navigate.
 */
package com.dralavia.videodownloaderforinstagram;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.StorageUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.io.File;
import java.io.FileFilter;

import unnamed.ErrorReporter;
import unnamed.SplashAd;

public class SplashActivity extends AppCompatActivity {

	/**
	 * Set by the fast path in onCreate and by message 0; message 0 returns early when it is
	 * already true, so the ad path navigates at most once.
	 */
	private boolean navigated = false;
	/**
	 * Message 0 opens MainActivity and shows the splash ad over the activity from
	 * MainTabActivity.getActivityOrRestart; message 1 only opens MainActivity and ignores
	 * navigated.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					//if navigated, return
					if (navigated) {return;}
					navigated = true;
					startMainActivity();
					SplashAd.getInstance().show(MainTabActivity.getActivityOrRestart(SplashActivity.this));
					break;
				case 1:
					startMainActivity();
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fast path: no layout is set, so nothing is drawn before finishing.
		if(!AbTestUtil.isSplashAdEnabled(this) && !(TextUtils.isEmpty(User.getInstance(this).getDownloadDir()))){
			navigated = true;
			startMainActivity();
		}else{
			// Window setup failures, Errors included, are only printed so the splash can still be
			// shown.
			try {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			setContentView(R.layout.activity_splash);
			final ImageView splashIcon = (ImageView)findViewById(R.id.splash_icon);
			// With no stored dir, a folder must be chosen and saved before MainActivity uses it.
			if(TextUtils.isEmpty(User.getInstance(this).getDownloadDir()) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				Glide.with(this).load(R.drawable.splash_icon)
						.crossFade(1000).into(splashIcon);
				// renameDownloadDir does file I/O, so it runs off the main thread; the finally
				// posts message 1 whether it finished or threw.
				new Thread() {
					@Override
					public void run() {
						try {
							renameDownloadDir();
						} catch (Exception e) {
							e.printStackTrace();
							ErrorReporter.getInstance().report(SplashActivity.this, e);
							LogManager.log(SplashActivity.this, "rename download dir fail exception = " + e.getMessage());
						} finally {
							handler.sendEmptyMessageDelayed(1, 300);
						}
					}
				}.start();
			}else{
				// An ad needs the A/B flag, enough time since the last full ad, and a loaded ad.
				if (AbTestUtil.isSplashAdEnabled(this) && shouldShowSplashAd() && SplashAd.getInstance().isReady()){
					Log.e("splash ads", "check has ad");

					Glide.with(this).load(R.drawable.splash_icon)
							.crossFade(3000).into(splashIcon);

					// The 1000 ms delay lets the 3000 ms fade begin before the ad appears.
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					Glide.with(this).load(R.drawable.splash_icon).dontAnimate().into(splashIcon);
					handler.sendEmptyMessageDelayed(1, 300);
				}
			}
		}
	}

	/**
	 * Decides the folder name under InstaSave and stores it in User. New users reuse the first
	 * subfolder holding "video" or get an unused name. Others move the old "download" folder to a
	 * fresh name.
	 */
	private void renameDownloadDir(){
		AnalyticsUtil.logEventAndMark(this, "rename download dir", "rename start", "");
		String newPathName = StorageUtil.getDefaultDownloadFolder();
		boolean needRename = false;
		String oldPathName = "download";
		File downloadDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/");
		if(User.getInstance(this).isNewUser()){
			AnalyticsUtil.logEventAndMark(this, "rename download dir", "is newUser start", "");
			if(downloadDir.exists() && downloadDir.isDirectory()){
				File[] collectDirs = downloadDir.listFiles();
				if(collectDirs != null && collectDirs.length>0){
					// reuse an existing folder that already holds the marker sub-directory
					for(File file: collectDirs){
						if(file.exists() && file.isDirectory()){
							File videoDir = new File(file, "video");
							DebugLog.logInfo("subDir name = "+file.getName());
							if(videoDir.exists()){
								// The break makes the first matching subfolder win; needRename
								// here only means a reusable folder was found.
								newPathName = file.getName();
								needRename = true;
								break;
							}
						}
					}
				}

				// When InstaSave does not exist, this block is skipped and the unchecked default
				// name from StorageUtil is saved.
				if(!needRename) {
					newPathName = generateDirName(downloadDir);
				}
			}
			AnalyticsUtil.logEventAndMark(this, "rename download dir", "is newUser finished", "");
		}else{
			AnalyticsUtil.logEventAndMark(this, "rename download dir", "is not newUser", "");
			newPathName = generateDirName(downloadDir);

			File newPathDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/"+newPathName+"/");
			File oldPathDir = new File(Environment.getExternalStorageDirectory() + "/InstaSave/"+oldPathName+"/");

			if(oldPathDir.exists() && oldPathDir.isDirectory()){
				// Media files are listed before the move, since their old paths stop existing
				// afterwards.
				File[] oldFiles = oldPathDir.listFiles(new FileFilter() {
						@Override
						public boolean accept(File pathname) {
							return pathname.getName().endsWith(".jpg") || pathname.getName().endsWith(".png") || pathname.getName().endsWith(".mp4");
						}
					});
				// renameTo reports failure by returning false, which leads to the fallback below.
				boolean renamed = oldPathDir.renameTo(newPathDir);
				if(renamed){
					AnalyticsUtil.logEventAndMark(this, "rename download dir", "success", "");
					LogManager.log(this, "rename download dir success ");
					DebugLog.logInfo("rename download dir success");
					FileDownloader.getImpl().clearAllTaskData();

					// Each listed file's old path is removed from the media store once gone, and
					// its new path is scanned so it appears there.
					for(File oldFile: oldFiles){
						if (!oldFile.exists()) {
							AppUtils.deleteMediaFile(this, oldFile.getAbsolutePath());
						}
						File newFile = new File(newPathDir.getAbsolutePath(), oldFile.getName());
						if(newFile.exists()) {
							AppUtils.scanMediaFile(this, newFile.getAbsolutePath());
						}
					}


				}else{
					// On failure the stored dir stays "download", so existing files remain where
					// the app looks.
					newPathName = oldPathName;
					AnalyticsUtil.logEventAndMark(this, "rename download dir", "fail", "");
					LogManager.log(this, "rename download dir fail");
					DebugLog.logInfo("rename download dir fail");
				}
			}

		}
		// Every branch ends here, so a name is always saved, even when nothing was moved.
		User.getInstance(this).setDownloadDir(newPathName);
		User.getInstance(this).save(this);
		AnalyticsUtil.logEventAndMark(this, "rename download dir", "rename finished", "");
	}

	/**
	 * Returns the default name D if no such directory exists, else the first free D_index.
	 * Example: D and D_0 exist, so D_0 is tried (taken), then D_1 (free), and D_1 is returned.
	 */
	private String generateDirName(File downloadDir){
		String newPathName = StorageUtil.getDefaultDownloadFolder();
		File newPathDir = new File(downloadDir, newPathName);
		int index = 0;
		while(newPathDir.exists() && newPathDir.isDirectory()){
			newPathName = StorageUtil.getDefaultDownloadFolder()+"_"+index;
			newPathDir = new File(downloadDir, newPathName);
			index++;
		}
		return newPathName;
	}

	private synchronized void startMainActivity() {
		// finish removes the splash from the back stack, so Back in MainActivity does not return
		// here.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private boolean shouldShowSplashAd(){
		boolean result = false;
		try {
			long lastShowTime = User.getInstance(this).getLastShowFullAdTime();
			long logTime = System.currentTimeMillis() - lastShowTime;
			// Example: last full ad 60000 ms ago with a 30000 ms interval gives true; any
			// exception leaves false.
			result = System.currentTimeMillis() - lastShowTime > AbTestUtil.getSplashAdSpace(this);
			DebugLog.logInfo("log time = "+logTime+"... interval = "+AbTestUtil.getSplashAdSpace(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both message kinds are removed so a delayed post cannot start MainActivity after
		// destruction.
		if(handler != null){
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
		Glide.get(this).clearMemory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so the splash cannot be closed before navigation happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
