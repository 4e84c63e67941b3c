package unnamed;

import android.content.Context;

/** An adapter for a full-screen ad: once loaded it can be shown and says whether it was. */
public abstract class InterstitialAdapter extends AdCallbacks {

    public interface ShowResultListener {
        void onShowResult(boolean shown);
    }

    public abstract boolean isReady();

    public abstract void show(Context context, ShowResultListener listener);
}
