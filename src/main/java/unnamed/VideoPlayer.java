package unnamed;

/**
 * The player engine as the myview player names it: the same engine as {@link MediaPlayer}
 * (its listener types are MediaPlayer's).
 */
public interface VideoPlayer extends MediaPlayer {

    interface OnPlaybackStateListener {
    }
}
