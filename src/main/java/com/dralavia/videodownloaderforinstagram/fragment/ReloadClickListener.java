/*
 * Forwards any click to FacebookFragment.showLoginTip, whichever view was clicked.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final FacebookFragment fragment;

    ReloadClickListener(FacebookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showLoginTip();
    }
}
