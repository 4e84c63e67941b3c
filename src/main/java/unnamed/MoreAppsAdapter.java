/*
 * Fills list rows for a list of MoreApps entries, inflating item_more_apps rows and reusing them
 * through a view holder stored in each row's tag. Each row shows an icon loaded with Glide from
 * either a bundled drawable or a remote link, plus a title, and a description that is hidden when
 * empty. The adapter keeps the caller's list object itself, so the row count and contents follow
 * that list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.vo.MoreApps;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MoreApps> items;

    public MoreAppsAdapter(Context context, ArrayList<MoreApps> moreApps) {
        this.context = context;
        this.items = moreApps;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view with no holder tag is inflated afresh, just like a missing view, so the
        // cast in the else branch only ever sees tagged views.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_apps, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.description = (TextView) convertView.findViewById(R.id.des);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MoreApps moreApp = items.get(position);
        // An icon drawable id of 0 means there is no bundled resource. The icon then comes from
        // the remote link, with ad_coffee shown while loading and on failure. Any other id is
        // loaded as a resource directly.
        if (moreApp.getIconDrawableId() == 0) {
            Glide.with(context).load(moreApp.getIconLink()).dontAnimate().placeholder(R.drawable.ad_coffee).error(R.drawable.ad_coffee).into(viewHolder.icon);
        } else {
            Glide.with(context).load(Integer.valueOf(moreApp.getIconDrawableId())).dontAnimate().into(viewHolder.icon);
        }
        viewHolder.title.setText(moreApp.getTitle());
        // Visibility is set on every bind because a reused row may still carry the previous item's
        // hidden or shown state.
        viewHolder.description.setVisibility(TextUtils.isEmpty(moreApp.getDes()) ? View.GONE : View.VISIBLE);
        viewHolder.description.setText(moreApp.getDes());
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView description;
    }
}
