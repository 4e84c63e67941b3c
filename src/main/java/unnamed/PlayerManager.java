/*
 * Tracks one active video player per activity in a static map. attach registers a player and
 * pauses the one it replaces. detach removes the entry only while the given player is still the
 * active one, and release drops the player from whatever activity still holds it.
 */
package unnamed;

import android.app.Activity;

import com.dralavia.videodownloaderforinstagram.myview.VideoPlayerView;

import java.util.WeakHashMap;

/** Keeps one active player per activity: attaching a player pauses the one it replaces. */
public class PlayerManager {

    /**
     * Weak keys let an activity's entry go once nothing else refers to the activity; the player
     * values themselves are held strongly.
     */
    private static final WeakHashMap<Activity, VideoPlayerView> ACTIVE = new WeakHashMap<>();

    private final VideoPlayerView player;

    private PlayerManager(VideoPlayerView player) {
        this.player = player;
    }

    public static PlayerManager of(VideoPlayerView player) {
        return new PlayerManager(player);
    }

    public void attach(Activity activity) {
        if (activity == null || player == null) {
            return;
        }
        VideoPlayerView previous = ACTIVE.put(activity, player);
        // Attaching the same player again pauses nothing.
        if (previous != null && previous != player) {
            previous.onPause();
        }
    }

    public static void detach(Activity activity, VideoPlayerView player) {
        if (activity != null && ACTIVE.get(activity) == player) {
            ACTIVE.remove(activity);
        }
    }

    /** Drops the player wherever it is still held. */
    public static void release(VideoPlayerView player) {
        // The values view's remove takes out one matching entry and writes through to the map.
        ACTIVE.values().remove(player);
    }
}
