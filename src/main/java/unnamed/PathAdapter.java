/*
 * RecyclerView adapter for a folder path bar. Each entry of the caller's segment list becomes one
 * row showing the name followed by " >". A tap reports the row's position to the listener, which
 * is set after construction.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import facebookvideodownloader.videodownloaderforfacebook.R;

/** The folder picker's path bar: one clickable segment per folder of the current path. */
public class PathAdapter extends RecyclerView.Adapter<PathAdapter.Holder> {

    public interface OnSegmentClickListener {
        void onSegmentClick(int position);
    }

    private final Context context;
    private final ArrayList<String> segments;
    /**
     * May stay null; taps are then ignored.
     */
    private OnSegmentClickListener listener;

    public PathAdapter(Context context, ArrayList<String> segments) {
        this.context = context;
        this.segments = segments;
    }

    public void setOnSegmentClickListener(OnSegmentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.get_item_save_folder_dir, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // E.g. the segment "Download" shows as "Download >".
        holder.name.setText(segments.get(position) + " >");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time, not captured at bind time, so it
                // stays right after rows move. It can be NO_POSITION (-1) while the row is being
                // removed.
                if (listener != null) listener.onSegmentClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return segments.size();
    }

    /**
     * Caches the name TextView so that each bind skips the lookup.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.get_item_save_folder_name);
        }
    }
}
