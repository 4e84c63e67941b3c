package unnamed;

/**
 * Outcome of the classic rate dialog ({@link RateUsDialog}).
 */
public interface RateDialogListener {

    void onStarChanged(int stars);

    /** Five stars: the store page was opened. */
    void onFiveStar();

    /** The rating is done. */
    void onFinished();

    /** Fewer than five stars. */
    void onOtherStar();

    void onDialogDismissed(int stars);

    void onEvent(String flow, String name, String param);

    void onError(Throwable throwable);
}
