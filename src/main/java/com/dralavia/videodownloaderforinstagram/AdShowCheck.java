/*
 * Gate for analytics logging: events may be logged only while the ad configuration for this app is
 * not disabled.
 */
package com.dralavia.videodownloaderforinstagram;

import com.obrobex.baseadlib.BaseAdConfig;
import com.obrobex.firebase_analytics.FirebaseAnalyticsHelper;

class AdShowCheck implements FirebaseAnalyticsHelper.LogGate {

    final App app;

    AdShowCheck(App app) {
        this.app = app;
    }

    @Override
    public boolean canLog() {
        return !BaseAdConfig.isDisabled(app);
    }
}
