/*
 * Adapts a list of folder names to a list view, one text row each. The list is held by reference,
 * not copied, so the caller's later changes show once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** The folder picker's list: one row per sub-folder name. */
public class FolderListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> names;

    public FolderListAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; a reused row just gets its
        // text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.get_item_save_folder_dir, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.get_item_save_folder_name)).setText(names.get(position));
        return convertView;
    }
}
