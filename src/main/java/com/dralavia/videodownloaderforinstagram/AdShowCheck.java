package com.dralavia.videodownloaderforinstagram;

import com.obrobex.baseadlib.BaseAdConfig;
import com.obrobex.firebase_analytics.EventLogger;

class AdShowCheck implements EventLogger.EnableChecker {

    final App app;

    AdShowCheck(App app) {
        this.app = app;
    }

    @Override
    public boolean isEnabled() {
        return !BaseAdConfig.isDisabled(app);
    }
}
