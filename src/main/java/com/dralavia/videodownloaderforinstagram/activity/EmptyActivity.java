package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dralavia.videodownloaderforinstagram.MainActivity;

/**
 * A blank trampoline: rebuilds the main screen (after a change of module, language, purchase or login)
 * and closes itself.
 */
public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        Intent from = getIntent();
        if (from != null) {
            if (from.hasExtra("fromLink")) intent.putExtra("fromLink", from.getStringExtra("fromLink"));
            if (from.hasExtra("share_url")) intent.putExtra("share_url", from.getStringExtra("share_url"));
        }
        startActivity(intent);
        finish();
    }
}
