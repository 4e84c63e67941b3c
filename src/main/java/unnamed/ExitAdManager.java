package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obrobex.config.AdConfig;

import java.util.ArrayList;

/** The native ad of the exit dialog: the dialog is shown with it only when one is loaded. */
public class ExitAdManager extends PlacementAdManager {
    private static ExitAdManager instance;

    public static synchronized ExitAdManager getInstance() {
        if (instance == null) {
            instance = new ExitAdManager();
        }
        return instance;
    }

    @Override
    protected ArrayList<AdConfigItem> getSources(Activity activity) {
        return AdConfig.getExitAppAds(activity, 0, "", 0.0F);
    }

    public boolean isLoaded(Context context) {
        return isAdAllowed(context) && isLoaded();
    }
}
