/*
 * Click handler bound to one option mode string. A click forwards that mode to the activity's
 * player controls, and does nothing when the controls are null.
 */
package com.torsavia.xplayer.activities;

import android.view.View;

import com.torsavia.inplayer.widget.PlayerControls;

class OptionClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final String mode;

    OptionClickListener(PlayerActivity activity, String mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        PlayerControls controls = activity.playerControls;
        if (controls != null) controls.selectOption(mode);
    }
}
