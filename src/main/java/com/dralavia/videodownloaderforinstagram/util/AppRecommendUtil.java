/*
 * Builds the content for in-app prompts that recommend another app, and shows one shared loading
 * dialog. getRecommendAppData fills a RecommendAppData from string resources for one of three type
 * keys and logs one analytics event each time a prompt's data is built. showProgressDialog keeps
 * its dialog in a static field and closes any visible one before showing the next. getChannel only
 * passes through the A/B test setting for the recommend URL.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.content.Context;

import com.dralavia.videodownloaderforinstagram.vo.RecommendAppData;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.LoadingDialog;

public class AppRecommendUtil {
    /**
     * Holds the dialog shown last, so the next call can dismiss it; being static, it also keeps a
     * reference to the context it was built with.
     */
    private static LoadingDialog dialog;

    public static String getChannel(Context context) {
        return AbTestUtil.getUrlRecommendApp(context);
    }

    public static void showProgressDialog(Context context, String msg) {
        // Dismissing a dialog that is still visible stops two loading dialogs from stacking when
        // calls overlap.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog(context, true, true, msg);
        dialog.setOnCancelListener(new CancelFlagResetListener());
        dialog.show();
    }

    /**
     * A null or unknown type returns an empty RecommendAppData with no fields set and logs
     * nothing. "story" and "highlight" differ only in the description string and the event name,
     * and both set the same package and the type "instaget".
     */
    public static RecommendAppData getRecommendAppData(Context context, String type) {
        RecommendAppData data = new RecommendAppData();
        if ("tw".equals(type)) {
            // twitter
            data.setDefaultIcon(R.drawable.ic_tw);
            data.setPackageName("twittervideosaver.twittervideodownloader.twimate.savetwittergif");
            data.setTitle(context.getResources().getString(R.string.twitter_app_name));
            data.setDes(context.getResources().getString(R.string.guide_to_download_twitter_downloader));
            data.setType("tw");
            AnalyticsUtil.logEventWithParam(context, "引流内推", "RecommendAppData tw弹框打开的次数");
        } else if ("story".equals(type)) {
            // story
            data.setDefaultIcon(R.drawable.ic_get);
            data.setPackageName("com.dralavia.videodownloaderforinstagram");
            data.setTitle(context.getResources().getString(R.string.app_name_new));
            data.setDes(context.getString(R.string.download_instagram_story, context.getResources().getString(R.string.app_name_new)));
            data.setType("instaget");
            AnalyticsUtil.logEventWithParam(context, "引流内推", "RecommendAppData story弹窗打开的次数");
        } else if ("highlight".equals(type)) {
            // highlight
            data.setDefaultIcon(R.drawable.ic_get);
            data.setPackageName("com.dralavia.videodownloaderforinstagram");
            data.setTitle(context.getResources().getString(R.string.app_name_new));
            data.setDes(context.getString(R.string.download_instagram_highlight, context.getResources().getString(R.string.app_name_new)));
            data.setType("instaget");
            AnalyticsUtil.logEventWithParam(context, "引流内推", "RecommendAppData highlight弹窗打开的次数");
        }
        return data;
    }
}
