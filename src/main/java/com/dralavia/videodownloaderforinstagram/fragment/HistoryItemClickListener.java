/*
 * Item click handler for the history list whose behaviour depends on the fragment's selectMode. In
 * mode 1 a tap toggles the tapped entry in the shared selection list and redraws the rows.
 * Otherwise the tap goes to the adapter after a short debounce.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.vo.FileInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final FinishedFileListFragment fragment;

    HistoryItemClickListener(FinishedFileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
        LogManager.log(fragment.getContext(), "listView setOnItemClickListener position：" + position);
        // select mode 1: toggle the item's selection
        if (fragment.selectMode == 1) {
            FileInfo info = (FileInfo) fragment.fileList.get(position);
            if (fragment.selectedList.contains(info)) {
                fragment.selectedList.remove(info);
            } else {
                fragment.selectedList.add(info);
            }
            fragment.adapter.notifyDataSetChanged();
            LogManager.log(fragment.getContext(), "adapter.notifyDataSetChanged position：" + position);
        } else {

            long nowAction = System.currentTimeMillis();
            // Taps less than 500 ms after the last accepted tap are dropped, and lastActionTime
            // moves only on accepted taps. With taps at 0, 300 and 600 ms, the 300 ms tap is
            // ignored and the 600 ms tap passes, since 600 - 0 is not under 500.
            if (0 < (nowAction - fragment.lastActionTime) && (nowAction - fragment.lastActionTime) < 500) {
                return;
            } else {
                fragment.lastActionTime = nowAction;
            }

            LogManager.log(fragment.getContext(), "adapter.touchItemRequestPermission position：" + position);
            fragment.adapter.touchItem(position);
        }
    }
}
