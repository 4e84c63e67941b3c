package unnamed;

/** Told when the player's gesture guide is done with. */
public interface OnDismissListener {
    void onDismiss(boolean completed);
}
