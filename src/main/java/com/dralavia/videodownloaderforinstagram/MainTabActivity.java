/*
 * Short-lived entry activity that stores itself in a static field and finishes at once. On a
 * normal launch it opens Splash_B_Activity and passes along a share URL. That URL comes from the
 * "share_url" extra or, for ACTION_SEND, from EXTRA_TEXT. When launched with the "restart" extra
 * it only registers the static instance and opens nothing.
 */
package com.dralavia.videodownloaderforinstagram;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.util.DebugLog;

public class MainTabActivity extends AppCompatActivity {


    private static MainTabActivity instance;

    private static void restart(Context context) {
        Intent i = new Intent();
        i.putExtra("restart", true);
        i.setComponent(new ComponentName(context.getApplicationContext(), MainTabActivity.class));
        context.startActivity(i);
        DebugLog.logInfo("restart MainTabActivity");
    }


    /**
     * Returns the stored instance if there is one. Otherwise it relaunches this activity in
     * restart mode, and for this call falls back to the caller's activity.
     */
    public static Activity getActivityOrRestart(Activity activity) {
        if (instance == null) {
            restart(activity);
            return activity;
        } else {
            return instance;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;


        Intent i = new Intent(this, Splash_B_Activity.class);
        String shareUrl = getIntent().getStringExtra("share_url");
        if (TextUtils.isEmpty(shareUrl) && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            shareUrl = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }
        if (!TextUtils.isEmpty(shareUrl)) {
            i.putExtra("share_url", shareUrl);
        }

        Intent intent = getIntent();
        if (intent == null || !intent.getBooleanExtra("restart", false)) {
            startActivity(i);
        }

        finish();
    }
}
