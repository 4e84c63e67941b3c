/*
 * A banner adapter that names itself with a fixed prefix plus its formatted unit id, which starts
 * empty.
 */
package com.obrobex.admob;

import unnamed.NativeBannerAdapter;

public class AdmobBanner extends NativeBannerAdapter {
    String unitId = "";

    @Override
    public String getName() {
        return "AdmobBanner@" + formatAdId(unitId);
    }

}
