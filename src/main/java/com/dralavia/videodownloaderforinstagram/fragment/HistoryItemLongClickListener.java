/*
 * Long-press handler that puts the history list into selection mode 1 with an empty selection. It
 * then logs the event, redraws the rows and refreshes the options menu.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final FinishedFileListFragment fragment;

    HistoryItemLongClickListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long index) {
        fragment.selectMode = 1;
        fragment.selectedList.clear();
        AnalyticsUtil.logEventAndMark(fragment.getActivity(), "Finished Fragment", "Long click", "");
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshOptionsMenu();
        // Returning true consumes the long press, so the item click listener is not also fired for
        // it.
        return true;
    }
}
