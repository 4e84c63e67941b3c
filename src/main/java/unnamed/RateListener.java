package unnamed;

/**
 * Outcome of the super rate-us flow (RateDialogManager).
 */
public interface RateListener {

    void onStarChanged(int stars);

    /** Five stars: the user went to the store page. */
    void onFiveStar();

    /** Low rating: the feedback dialog closed without an option. */
    void onFinished();

    /** Low rating: feedback options were sent. */
    void onOtherStar();

    void onDialogDismissed();
}
