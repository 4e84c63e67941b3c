/*
 * Backs a ListView of StorageSelectVolume entries, each shown as one inflated row. A row's click
 * depends on the entry. A folder reports its path to the PathSelectListener. A volume goes to a
 * StorageVolumeClickListener, which is given this adapter. setVolumes swaps the whole list and
 * redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavia.videodownloaderforinstagram.common.PathSelectListener;
import com.dralavia.videodownloaderforinstagram.vo.StorageSelectVolume;

import java.io.File;
import java.util.ArrayList;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** The save-folder list: the storage volumes, or the folders of the one being browsed. */
public class VolumeAdapter extends BaseAdapter {
    final Context context;
    final PathSelectListener callback;
    private ArrayList<StorageSelectVolume> volumes;

    public VolumeAdapter(Context context, ArrayList<StorageSelectVolume> volumes, PathSelectListener callback) {
        this.context = context;
        this.volumes = volumes;
        this.callback = callback;
    }

    public void setVolumes(ArrayList<StorageSelectVolume> volumes) {
        this.volumes = volumes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return volumes == null ? 0 : volumes.size();
    }

    @Override
    public Object getItem(int position) {
        return volumes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so the text and click listener below are set again on every
        // bind. This keeps an old row from keeping a stale target.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.get_item_save_folder_dir, parent, false);
        }
        final StorageSelectVolume volume = volumes.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.get_item_save_folder_name);
        if (volume.isFolder()) {
            // Folders show only their last path segment. Volumes, in the else branch, show the
            // full path.
            name.setText(new File(volume.getPath()).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen folder's path goes to the callback with a second argument of 0.
                    callback.onPathSelected(volume.getPath(), 0);
                }
            });
        } else {
            name.setText(volume.getPath());
            convertView.setOnClickListener(new StorageVolumeClickListener(this, volume));
        }
        return convertView;
    }
}
