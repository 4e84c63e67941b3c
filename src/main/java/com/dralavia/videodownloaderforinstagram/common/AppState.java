package com.dralavia.videodownloaderforinstagram.common;

/**
 * Process-wide UI state.
 */
public class AppState {

    private static AppState instance;

    /** First launch of the app: full-screen ads wait for the rate dialog. */
    public static boolean isFirstLaunch;
    /** Set after a successful download: the rate dialog may show on the next resume. */
    public static boolean canShowRateDialog;
    public static boolean cancelled;
    public static boolean loginPageShowing;
    public static boolean loginPageVisible;
    public static boolean remindLoginShowing;
    public static boolean jumpDialogShown;

    public String currentActivityName;
    public String currentFragmentName;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
