/*
 * Click handler for a banner. When the banner has a listener, it opens the ad's click URL, first
 * in a specific store app and otherwise in any app that can view it. It then notifies the listener
 * and records the click.
 */
package com.obrobex.zjad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.AdConfigUtil;

class StoreClickListener implements View.OnClickListener {
    final NativeBannerView banner;
    final BannerInfo info;
    final Activity activity;
    StoreClickListener(NativeBannerView banner, BannerInfo info, Activity activity) {
        this.banner = banner;
        this.info = info;
        this.activity = activity;
    }



    @Override
    public void onClick(View view) {
        // Without a listener the click does nothing, not even opening the URL.
        if(banner.listener != null){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.clickUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Pinning the package sends the URL to that app only; if the app is absent,
                // startActivity throws and the catch retries without the package.
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            } catch (Exception e) {

                e.printStackTrace();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.clickUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                } catch (Exception ee) {

                    ee.printStackTrace();
                }
            }
            // This runs whether or not either launch succeeded, since launch failures are only
            // printed.
            banner.listener.onAdClicked(activity);
            AdConfigUtil.recordClick(activity, info.adId, 3);
        }
    }


}
