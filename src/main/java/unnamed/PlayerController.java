/*
 * Shows or hides a fixed set of views together and tells one listener after each change. A lock
 * flag blocks show but not hide, and onUnlocked both clears the lock and shows the views.
 */
package unnamed;

import android.view.View;

/**
 * The player's overlay controls: shows and hides them together and reports each change.
 * While locked the controls stay hidden.
 */
public class PlayerController {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    private final View[] views;
    private OnVisibilityChangedListener listener;
    /**
     * Starts true on the assumption that the views are visible when built; nothing is applied to
     * the views until the first call.
     */
    private boolean showing = true;
    private boolean locked;

    public PlayerController(View... views) {
        this.views = views;
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // Ignored while locked; only onUnlocked or onLocked(false) clears the lock.
        if (locked) {
            return;
        }
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void onLocked(boolean locked) {
        this.locked = locked;
        // onLocked(false) only clears the flag and leaves the views as they are.
        if (locked) {
            setVisible(false);
        }
    }

    public void onUnlocked() {
        locked = false;
        setVisible(true);
    }

    private void setVisible(boolean visible) {
        showing = visible;
        for (View view : views) {
            // Null entries passed to the constructor are skipped.
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
        // The listener fires on every call, even when visibility did not actually change.
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }
}
