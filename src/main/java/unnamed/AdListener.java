package unnamed;

/** Told when AdManager's full-screen ad point is over: shown or not, the flow goes on. */
public interface AdListener {
    void onAdFinished(boolean shown);
}
