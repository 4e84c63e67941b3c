/*
 * On a click, records an analytics event and opens the app market page for a fixed package with
 * referrer parameters. It then dismisses the dialog it was built with, so the dialog closes after
 * the market page is launched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogInstallClickListener implements View.OnClickListener {
    final CastAdHelper owner;
    final Dialog dialog;

    DialogInstallClickListener(CastAdHelper owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventTracker.trackEvent("XCastAd", "Detail/Install");
        MarketUtils.openMarket(v.getContext(), "cast.video.screenmirroring.casttotv", "&referrer=utm_source%3DXPlayer%26utm_medium%3DPlayPage");
        ((Dialog) dialog).dismiss();
    }
}
