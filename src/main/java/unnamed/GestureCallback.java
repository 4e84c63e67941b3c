package unnamed;

/** Told when the user makes a gesture on the player (the gesture guide then goes away). */
public interface GestureCallback {
    void onGesture(boolean active);
}
