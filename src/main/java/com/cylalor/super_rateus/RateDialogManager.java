/*
 * Builds and shows the app-rating flow. show() opens a star-rating dialog fragment configured from
 * the theme mode and content adapter held here and hands it a RateCallback; that callback calls
 * back into openMarket, showRateDialog or showFeedbackDialog, whose button listeners report
 * outcomes to the caller's RateListener. The theme mode picks light or dark styling in both
 * follow-up dialogs. Display steps catch and print exceptions, so a failure leaves the step
 * silently unshown.
 */
package com.cylalor.super_rateus;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import unnamed.MarketHelper;
import unnamed.RateContent;
import unnamed.RateDialogFragment;
import unnamed.RateListener;
import com.dralavia.videodownloaderforinstagram.common.CommonDialogBuilder;

import facebookvideodownloader.videodownloaderforfacebook.R;

public class RateDialogManager {

    /**
     * Put into the fragment's arguments by show(); null until setAdapter is called.
     */
    private RateContent adapter;
    // 1 = light theme, 2 = dark theme
    private int themeMode = 1;

    /**
     * The default locale is checked first and the resource configuration's locale second, so a
     * match in either counts; show() uses this to skip the whole flow.
     */
    public static boolean isIndonesian(Context context) {
        if (isIndonesianLocale(Locale.getDefault())) {
            return true;
        }
        Configuration c = context.getResources().getConfiguration();
        return c != null && isIndonesianLocale(c.locale);
    }

    /**
     * Matches on country code ID in any case, or a language code starting with "in"; e.g. language
     * "in" with country "ID" matches on the country alone. Null or empty parts don't match, and
     * any exception is printed and treated as no match.
     */
    private static boolean isIndonesianLocale(Locale locale) {
        if (locale != null) {
            try {
                String country = locale.getCountry();
                String lang = locale.getLanguage();
                if (!TextUtils.isEmpty(country) && country.equalsIgnoreCase("ID")) {
                    return true;
                }
                if (!TextUtils.isEmpty(lang) && lang.toLowerCase().startsWith("in")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Chainable; showRateDialog and showFeedbackDialog read themeMode when they run, so set it
     * before those dialogs are built.
     */
    public RateDialogManager setThemeMode(int themeMode) {
        this.themeMode = themeMode;
        return this;
    }

    /**
     * Chainable; the adapter is read when show() builds the fragment arguments.
     */
    public RateDialogManager setAdapter(RateContent adapter) {
        this.adapter = adapter;
        return this;
    }


    /**
     * Returns without showing anything for Indonesian locales. Otherwise it creates the rating
     * fragment, stores the theme mode and adapter in its arguments under string keys, and attaches
     * a RateCallback holding this manager, the listener, the activity and the fragment so
     * follow-up steps can reach all of them.
     */
    public void show(AppCompatActivity context, RateListener listener) {
        try {
            boolean showSuperRate = !isIndonesian(context);
            if (!showSuperRate) {
                return;
            }
            RateDialogFragment rateDialog = RateDialogFragment.newInstance();
            Bundle arg = new Bundle();
            arg.putInt("bundle_type_thememode", this.themeMode);
            arg.putSerializable("bundle_content_adapter", this.adapter);
            rateDialog.setArguments(arg);
            rateDialog.setResultListener(new RateCallback(this, listener, context, rateDialog));
            // The tag identifies this fragment in the activity's support fragment manager.
            rateDialog.show(context.getSupportFragmentManager(), "DialogRate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared exit for every path to the market page: a null context does nothing, including no
     * callback; otherwise the page opens and onFiveStar is reported whichever path led here, e.g.
     * a 4-star rating without in-app review.
     */
    final void openMarket(Context context, RateListener listener) {
        if (context == null) {
            return;
        }
        MarketHelper.openMarketPage(context);
        if (listener != null) {
            listener.onFiveStar();
        }
    }


    /**
     * Shows a two-button prompt; the cancel button gets CancelClickListener and the rate button
     * RateClickListener, both holding the same dialog so either can dismiss it.
     */
    final void showRateDialog(Context context, RateListener listener) {
        try {
            AlertDialog.Builder b = new CommonDialogBuilder(context);
            View rateView = LayoutInflater.from(context).inflate(R.layout.xlib_dialog_rate_to_google_play, null);
            b.setView(rateView);
            // Created before the listeners below, since both need this Dialog instance to dismiss
            // it.
            final Dialog mRateDialog = b.create();

            TextView askContentTv = rateView.findViewById(R.id.ask_content_tv);
            Button btnCancel = rateView.findViewById(R.id.btn_cancel);
            Button btnRate = rateView.findViewById(R.id.btn_rate);

            // Theme 2 applies night colours and background, theme 1 the light ones; any other
            // value matches neither case and leaves the layout's own styling.
            switch (themeMode) {

                case 2:
                    btnCancel.setTextColor(context.getResources().getColor(R.color.xlib_night_btn_color));
                    btnRate.setTextColor(context.getResources().getColor(R.color.xlib_night_btn_color));
                    rateView.setBackgroundResource(R.drawable.lib_night_bg_dialog);
                    askContentTv.setTextColor(context.getResources()
                            .getColor(R.color.lib_white));
                    break;

                case 1:
                    btnCancel.setTextColor(context.getResources().getColor(R.color.lib_btn_color));
                    btnRate.setTextColor(context.getResources().getColor(R.color.lib_btn_color));
                    rateView.setBackgroundResource(R.drawable.lib_bg_dialog);
                    askContentTv.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    break;
            }

            // Labels are upper-cased in code with the default locale rather than used as written
            // in the resources.
            btnCancel.setText(context.getString(R.string.lib_cancel).toUpperCase());
            btnCancel.setOnClickListener(new CancelClickListener(this, mRateDialog, listener));

            btnRate.setText(context.getString(R.string.lib_rate_on_google).toUpperCase());
            btnRate.setOnClickListener(new RateClickListener(this, mRateDialog, listener));
            mRateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the feedback dialog with five checkbox options; their references go to
     * FeedbackSubmitListener, which picks onOtherStar or onFinished from their state at submit
     * time.
     */
    void showFeedbackDialog(Context context, RateListener listener) {
        try {
            AlertDialog.Builder b = new CommonDialogBuilder(context);
            View feedbackView = LayoutInflater.from(context).inflate(R.layout.xlib_dialog_rate_feedback, null);
            b.setView(feedbackView);

            final Dialog mRateDialog = b.create();
            // The background goes on the rl_root view here, whereas showRateDialog sets it on the
            // inflated root.
            View rlRoot = feedbackView.findViewById(R.id.rl_root);

            TextView feedbackTip = feedbackView.findViewById(R.id.feedback_tip);
            CheckBox option1 = feedbackView.findViewById(R.id.feedback_option_1);
            CheckBox option2 = feedbackView.findViewById(R.id.feedback_option_2);
            CheckBox option3 = feedbackView.findViewById(R.id.feedback_option_3);
            CheckBox option4 = feedbackView.findViewById(R.id.feedback_option_4);
            CheckBox option5 = feedbackView.findViewById(R.id.feedback_option_5);

            Button btnCancel = feedbackView.findViewById(R.id.btn_cancel);
            Button btnSubmit = feedbackView.findViewById(R.id.btn_submit);

            //set text color
            switch (themeMode) {

                // Dark theme: white text and the orange checkbox drawable on all five options,
                // plus white tip text.
                case 2:
                    btnCancel.setTextColor(context.getResources().getColor(R.color.xlib_night_btn_color));
                    btnSubmit.setTextColor(context.getResources().getColor(R.color.xlib_night_btn_color));
                    rlRoot.setBackgroundResource(R.drawable.lib_night_bg_dialog);

                    option1.setTextColor(context.getResources().getColor(R.color.lib_white));
                    feedbackTip.setTextColor(context.getResources()
                            .getColor(R.color.lib_white));
                    option2.setTextColor(context.getResources().getColor(R.color.lib_white));
                    option3.setTextColor(context.getResources().getColor(R.color.lib_white));
                    option4.setTextColor(context.getResources().getColor(R.color.lib_white));
                    option5.setTextColor(context.getResources().getColor(R.color.lib_white));
                    option1.setButtonDrawable(R.drawable.lib_checkbox_md_orange);
                    option2.setButtonDrawable(R.drawable.lib_checkbox_md_orange);
                    option3.setButtonDrawable(R.drawable.lib_checkbox_md_orange);
                    option4.setButtonDrawable(R.drawable.lib_checkbox_md_orange);
                    option5.setButtonDrawable(R.drawable.lib_checkbox_md_orange);

                    break;

                // Light theme: gray text and the plain checkbox drawable; other theme values leave
                // layout defaults.
                case 1:
                    btnCancel.setTextColor(context.getResources().getColor(R.color.lib_btn_color));
                    btnSubmit.setTextColor(context.getResources().getColor(R.color.lib_btn_color));
                    rlRoot.setBackgroundResource(R.drawable.lib_bg_dialog);

                    option1.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    feedbackTip.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    option2.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    option3.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    option4.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    option5.setTextColor(context.getResources()
                            .getColor(R.color.lib_md_text_gray));
                    option1.setButtonDrawable(R.drawable.lib_checkbox_md);
                    option2.setButtonDrawable(R.drawable.lib_checkbox_md);
                    option3.setButtonDrawable(R.drawable.lib_checkbox_md);
                    option4.setButtonDrawable(R.drawable.lib_checkbox_md);
                    option5.setButtonDrawable(R.drawable.lib_checkbox_md);

                    break;

            }


            btnCancel.setText(context.getString(R.string.lib_cancel).toUpperCase());
            btnCancel.setOnClickListener(new FeedbackCancelListener(this, mRateDialog, listener));

            // The submit label comes from lib_five_stars_submit, upper-cased like the cancel
            // label.
            btnSubmit.setText(context.getString(R.string.lib_five_stars_submit).toUpperCase());
            btnSubmit.setOnClickListener(new FeedbackSubmitListener(this, mRateDialog, option1, option2, option3, option4, option5, listener));
            mRateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
