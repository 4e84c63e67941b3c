/*
 * Click handler for one storage volume row. It logs an analytics event whose parameter depends on
 * whether the volume is removable, then reports the volume's path to the adapter's callback.
 */
package unnamed;

import android.view.View;

import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.vo.StorageSelectVolume;

class StorageVolumeClickListener implements View.OnClickListener {
    final VolumeAdapter adapter;
    final StorageSelectVolume storageSelectVolume;
    StorageVolumeClickListener(VolumeAdapter adapter, StorageSelectVolume storageSelectVolume) {
        this.adapter = adapter;
        this.storageSelectVolume = storageSelectVolume;
    }

    @Override
    public void onClick(View v) {
        // Removable and non-removable volumes log the same event name with different parameters,
        // so the two choices can be counted separately.
        if(!storageSelectVolume.isRemovable()){
            AnalyticsUtil.logEventWithParam(adapter.context, "修改存储路径", "点击本地");
        }else {
            AnalyticsUtil.logEventWithParam(adapter.context, "修改存储路径", "点击Sdcard");
        }
        adapter.callback.onPathSelected(storageSelectVolume.getPath(), 1);
    }
}
