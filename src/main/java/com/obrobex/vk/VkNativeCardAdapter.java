/*
 * Loads a myTarget native ad and renders it into an inflated card layout for the mediation layer.
 * load checks its input, applies consent, picks the layout and starts the load. VkNativeAdListener
 * then calls createAdView, which fills the card from the banner, attaches a media view and
 * registers the clickable parts with the SDK. createAdView and destroy are synchronized on the
 * adapter, and once destroy has cleared nativeAd, createAdView returns null.
 */
package com.obrobex.vk;

import facebookvideodownloader.videodownloaderforfacebook.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.MediaAdView;

import java.util.ArrayList;

import unnamed.AbstractBaseTask;
import unnamed.AdCallbacks;
import unnamed.AdConfigItem;
import unnamed.AdConfigUtil;
import unnamed.AdError;
import unnamed.AdRequest;
import unnamed.ErrorReporter;

public class VkNativeCardAdapter extends AbstractBaseTask {
    NativeAd nativeAd;
    AdRequest config;
    String adId;

    /**
     * Default card layout; load may replace it with the layout_id extra before the ad loads.
     */
    int layoutId = R.layout.ad_native_card;

    final synchronized View createAdView(Context context) {
        View adView = null;
        try {
            if(nativeAd == null) {
                return null;
            }

            NativePromoBanner nativePromoBanner = nativeAd.getBanner();
            // Skip ads whose text is rejected by the ad config
            if(AdConfigUtil.isAdTextBlocked(context, nativePromoBanner.getTitle() + nativePromoBanner.getDescription())) {
                return null;
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            adView = inflater.inflate(layoutId,null);

            TextView title = (TextView) adView.findViewById(R.id.ad_title_textview);
            TextView body = (TextView) adView.findViewById(R.id.ad_describe_textview);
            Button cta = (Button) adView.findViewById(R.id.ad_action_button);
            ImageView icon = (ImageView) adView.findViewById(R.id.ad_icon_imageview);
            ImageView cover = (ImageView) adView.findViewById(R.id.ad_cover_imageview);
            // The static cover image is hidden and the media container is shown, because the cover
            // is drawn by the MediaAdView added below.
            cover.setVisibility(View.GONE);
            LinearLayout mediaview = (LinearLayout) adView.findViewById(R.id.ad_cover_mediaview);
            mediaview.setVisibility(View.VISIBLE);

            title.setText(nativePromoBanner.getTitle());
            body.setText(nativePromoBanner.getDescription());
            cta.setText(nativePromoBanner.getCtaText());

            // The icon is loaded only when the banner has one; otherwise the layout's own image
            // stays.
            if (nativePromoBanner.getIcon() != null) {
                NativeAd.loadImageToView(nativePromoBanner.getIcon(), icon);
            }

            MediaAdView mediaAdView = NativeViewsFactory.getMediaAdView(context);
            mediaview.addView(mediaAdView);

            // Only these five views are passed to registerView, so only taps on them count as ad
            // clicks.
            ArrayList<View> clickableViews = new ArrayList<>();
            clickableViews.add(title);
            clickableViews.add(body);
            clickableViews.add(cta);
            clickableViews.add(icon);
            clickableViews.add(mediaAdView);

            nativeAd.registerView(adView, clickableViews);


        }  catch (Throwable e) {
            // Any failure, including a layout that lacks one of these ids, throws away the partly
            // built view, so the caller gets null.
            adView = null;
            ErrorReporter.getInstance().logException(context, e);
        }
        return adView;
    }

    @Override
    public void load(Activity activity, AdConfigItem ad, AdCallbacks.AdEventListener l){

        ErrorReporter.getInstance().log(activity, "VKNativeCard:load");

        if (activity == null
                || ad == null
                || ad.getRequest() == null
                || l == null) {
            // With no listener the failure cannot be reported, so this is the only bad input that
            // throws.
            if (l == null) {
                throw new IllegalArgumentException("VKNativeCard:Please check MediationListener is right.");
            }
            l.onAdLoadFailed(activity, new AdError("VKNativeCard:Please check params is right."));
            return;
        }

        VkPrivacyHelper.applyConsent (activity);

        try {
            config = ad.getRequest();
            if (config.getExtras() != null) {
                // When extras exist, a missing layout_id resets the layout to the default card;
                // when extras are null, the current layoutId is kept.
                layoutId = config.getExtras().getInt("layout_id", R.layout.ad_native_card);
            }
            adId = config.getId();
            // The id must parse as an integer slot id; if it does not, the catch below reports a
            // load failure.
            nativeAd = new NativeAd(Integer.parseInt(config.getId()), activity.getApplicationContext());
            // Images are fetched together with the ad, which lets createAdView set the icon; video
            // is not preloaded.
            nativeAd.setAutoLoadImages(true);
            nativeAd.setAutoLoadVideo(false);
            nativeAd.setListener(new VkNativeAdListener(this, activity, l));
            nativeAd.load();
        } catch (Throwable e) {
            l.onAdLoadFailed(activity, new AdError("VKNativeCard:load exception, please check log"));
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public synchronized void destroy(Activity activity) {
        try {
            if(nativeAd != null) {
                // Clearing the listener stops further events from being passed on, and a null
                // nativeAd makes later createAdView calls return null.
                nativeAd.setListener(null);
                nativeAd = null;
            }
        } catch (Throwable e) {
            ErrorReporter.getInstance().logException(activity, e);
        }
    }

    @Override
    public String getName() {
        return "VKNativeCard@" + formatAdId(adId);
    }
}
