/*
 * Keeps the ad setup, starts the AdMob and VK helpers in init, and shows the ad privacy notice.
 * Without force the notice is a one-time long toast, and the "ad_privacy" preferences record that
 * it was shown. With force a dialog opens, and its two buttons save PERSONALIZED or
 * NON_PERSONALIZED as "consent_status" in the AdConfigUtil preferences.
 */
package com.obrobex.baseadlib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentStatus;
import com.obrobex.admob.AdmobHelper;
import com.obrobex.vk.VkPrivacyHelper;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.AdConfigUtil;

/**
 * The ad library's setup and its ad privacy notice. The notice is told once at launch; the forced
 * form (from the settings) asks for consent and stores the answer where the ad adapters read it.
 */
public class AdLibrary {

    /** Setup of the ad library. */
    public static class Setup {
        public String configUrl;
        public boolean debug;
        public String publisherId;
    }

    /**
     * Static and null until init runs; each init call replaces the setup from the last one.
     */
    private static Setup config;

    public static void init(Context context, Setup cfg) {
        config = cfg;
        AdmobHelper.initialize(context);
        VkPrivacyHelper.applyConsent(context);
    }

    public static void showPrivacyNotice(Activity activity, String privacyText, boolean force) {
        // Returning early means no toast or dialog is attached to an activity that is missing or
        // on its way out.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("ad_privacy", Context.MODE_PRIVATE);
        if (!force) {
            if (prefs.getBoolean("notice_shown", false)) {
                return;
            }
            // The flag is saved before the toast is shown, so the notice is not repeated on a
            // later launch even if the toast never appears.
            prefs.edit().putBoolean("notice_shown", true).apply();
            Toast.makeText(activity, activity.getString(R.string.ad_privacy_notice, privacyText), Toast.LENGTH_LONG).show();
            return;
        }
        final SharedPreferences store = activity.getSharedPreferences(AdConfigUtil.PREFS_NAME, Context.MODE_PRIVATE);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ad_privacy_title)
                .setMessage(R.string.ad_privacy_message)
                .setPositiveButton(R.string.ad_privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The enum's name is stored, for example "PERSONALIZED". Closing the
                        // dialog without pressing a button stores nothing, so any earlier value
                        // stays.
                        store.edit().putString("consent_status", ConsentStatus.PERSONALIZED.name()).apply();
                    }
                })
                .setNegativeButton(R.string.ad_privacy_non_personalized, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store.edit().putString("consent_status", ConsentStatus.NON_PERSONALIZED.name()).apply();
                    }
                })
                .show();
    }
}
