/*
 * Shows a list of recommended apps: four fixed entries built from resources, then any entries
 * parsed from the JSON array that AbTestUtil.getPromotionApp returns. MoreAppsAdapter displays
 * them and MoreAppsItemClickListener handles taps. initView must run before initData, because
 * initData uses listView.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.vo.MoreApps;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MoreAppsAdapter;

public class MoreAppsActivity extends BaseActivity {
	/**
	 * Entries in display order, filled once in initData before the adapter is created.
	 */
	ArrayList<MoreApps> list = new ArrayList<MoreApps>();
	private MoreAppsAdapter adapter;
	private ListView listView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_more_apps;
	}

	@Override
	public void initView() {
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setTitle(getString(R.string.more_app));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView) findViewById(R.id.list_view);
	}

	@Override
	public void initData() {
		MoreApps videoedit = new MoreApps();
		videoedit.setPackageName("photo.editor.photoeditor.photoeditorpro");
		videoedit.setIconDrawableId(R.drawable.ad_photo_editor);
		videoedit.setTitle(getString(R.string.photoeditor_recommend));
		videoedit.setDes(getString(R.string.photoeditor_recommend_detail));
		videoedit.setBtn(getString(R.string.install));
		list.add(videoedit);

		MoreApps videoRecord = new MoreApps();
		videoRecord.setPackageName("videoeditor.videorecorder.screenrecorder");
		videoRecord.setIconDrawableId(R.drawable.ad_screen_recorder);
		videoRecord.setTitle(getString(R.string.recorder_recommend));
		videoRecord.setDes(getString(R.string.recorder_recommend_detail));
		videoRecord.setBtn(getString(R.string.install));
		list.add(videoRecord);

		MoreApps videoplayer = new MoreApps();
		videoplayer.setPackageName("video.player.videoplayer");
		videoplayer.setIconDrawableId(R.drawable.ad_video_player);
		videoplayer.setTitle(getString(R.string.videoplayer_recommend));
		videoplayer.setDes(getString(R.string.videoplayer_recommend_detail));
		videoplayer.setBtn(getString(R.string.install));
		list.add(videoplayer);

		MoreApps musicplayer = new MoreApps();
		musicplayer.setPackageName("musicplayer.musicapps.music.mp3player");
		musicplayer.setIconDrawableId(R.drawable.ad_music_player);
		musicplayer.setTitle(getString(R.string.musicplayer_recommend));
		musicplayer.setDes(getString(R.string.musicplayer_recommend_detail));
		musicplayer.setBtn(getString(R.string.install));
		list.add(musicplayer);
		// Remote entries come after the four built-in ones. A null or empty string adds nothing.
		String json = AbTestUtil.getPromotionApp(this);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				// If an element fails to parse, the JSONException ends the loop: entries already
				// added stay and the rest are dropped. A string that is not a JSON array adds
				// none.
				for (int i = 0; i<array.length();i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					MoreApps app = new MoreApps();
					app.parseJSONObject(jsonObject);
					list.add(app);
				}
			} catch (JSONException e1) {
				 e1.printStackTrace();
			}
		}
		// The adapter is built only after the list is complete.
		adapter = new MoreAppsAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreAppsItemClickListener(this));
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item: home finishes the screen, and any other item is consumed
		// with no action.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return true;
	}

}
