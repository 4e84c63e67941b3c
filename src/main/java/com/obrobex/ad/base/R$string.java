/*
 * A holder of a single resource identifier constant, app_name, that cannot be instantiated.
 */
package com.obrobex.ad.base;

public final class R$string {

    private R$string() {
    }

    public static final int app_name = 0x7f0e0033;
}
