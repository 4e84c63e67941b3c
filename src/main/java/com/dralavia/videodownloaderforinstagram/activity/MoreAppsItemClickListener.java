/*
 * Opens the app behind a tapped row in MoreAppsActivity: the row position indexes the activity's
 * list, and that entry's package name is passed to AppUtils.openAppOrStore.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.vo.MoreApps;

class MoreAppsItemClickListener implements AdapterView.OnItemClickListener {
    final MoreAppsActivity activity;

    MoreAppsItemClickListener(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must line up with the list backing the adapter; a shorter list throws here,
        // and a reordered one opens the wrong app.
        MoreApps app = activity.list.get(position);
        AppUtils.openAppOrStore(activity, app.getPackageName());
    }
}
