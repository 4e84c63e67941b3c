package unnamed;

import android.app.Activity;

/**
 * The full-screen and exit ads the app holds. Reset when the ads are cleared (after the remove-ads
 * purchase), so no ad loaded before stays waiting to be shown.
 */
public class AccountState {
    private static AccountState instance;

    public static synchronized AccountState getInstance() {
        if (instance == null) {
            instance = new AccountState();
        }
        return instance;
    }

    public void reset(Activity activity) {
        AdManager.getInstance().destroyAd(activity);
        ExitAdManager.getInstance().clear();
    }
}
