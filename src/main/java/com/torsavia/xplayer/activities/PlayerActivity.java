package com.torsavia.xplayer.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dralavia.videodownloaderforinstagram.fragment.VideoPlayerFragment;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.SystemBarUtil;

/**
 * The player screen: plays the playlist it is started with (extras "hyfaY85R" the list,
 * "nfm4Tugj" its name, "usk31vfX" the index to start at, "fileInfo" the file shown) in a
 * {@link VideoPlayerFragment}, the player's one host.
 */
public class PlayerActivity extends AppCompatActivity {

    protected VideoPlayerFragment playerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        initViews();
        setupNavigationBar();
        playerFragment = (VideoPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.player_container);
        if (playerFragment == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            args.putParcelableArrayList("hyfaY85R", intent.getParcelableArrayListExtra("hyfaY85R"));
            args.putString("nfm4Tugj", intent.getStringExtra("nfm4Tugj"));
            args.putInt("usk31vfX", intent.getIntExtra("usk31vfX", 0));
            // The screen holds one player page, page 0: it starts playing and may show the guide.
            args.putInt("position", 0);
            args.putSerializable("fileInfo", intent.getSerializableExtra("fileInfo"));
            playerFragment = new VideoPlayerFragment();
            playerFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.player_container, playerFragment).commitNow();
        }
    }

    public void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setupNavigationBar() {
        SystemBarUtil.setNavigationBarColor(this, Color.BLACK);
    }
}
