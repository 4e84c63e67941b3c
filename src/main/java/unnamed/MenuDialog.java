/*
 * Wraps a PopupMenu: show fills it from the string array, using each item's index as both its id
 * and its order. A tap calls the listener with that index plus the group and item ids.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/** A small pop-up menu of text items; a tap reports the item's index. */
public class MenuDialog {

    public interface OnItemClickListener {
        void onItemClick(int which, int groupId, int itemId);
    }

    private final Context context;
    private final String[] items;
    private final OnItemClickListener listener;

    public MenuDialog(Context context, String[] items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public PopupMenu show(View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            // Group NONE, id i and order i, so getOrder in the click handler returns the array
            // position, e.g. the third string reports 2.
            popup.getMenu().add(Menu.NONE, i, i, items[i]);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null) {
                    listener.onItemClick(item.getOrder(), item.getGroupId(), item.getItemId());
                }
                // Returns true to mark the click handled, even when no listener is set.
                return true;
            }
        });
        popup.show();
        return popup;
    }
}
