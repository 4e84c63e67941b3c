package unnamed;

import android.content.Context;
import android.view.View;

/** Told how a waterfall (AdResponse) ended: the first source that loaded, or that none did. */
public interface AdLoadListener {
    void onAdLoaded(Context context, View adView);

    void onAdLoadFailed(Context context, AdError error);

    void onAdClicked(Context context);
}
