package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.iab.BillingClientFactory;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.DownloadPathUtil;
import com.dralavia.videodownloaderforinstagram.util.FolderPicker;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;
import com.dralavia.videodownloaderforinstagram.util.MailAppChecker;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.RateUsHelper;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

/**
 * Settings: language, download folder, remove ads, ad privacy policy, the download switches, feedback mail and rate us.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_FOLDER = 101;
    private static final int RESULT_FOLDER_CHANGED = 102;

    View removeAdLayout;
    View removeAdBlank;
    TextView currentPrice;
    TextView originPrice;
    private TextView languageText;
    private TextView locationText;
    private PurchaseManager purchaseManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting);
        setSupportActionBar(toolbar);

        languageText = (TextView) findViewById(R.id.language_options_text);
        locationText = (TextView) findViewById(R.id.download_location_text);
        removeAdLayout = findViewById(R.id.remove_ad);
        removeAdBlank = findViewById(R.id.remove_ad_blank);
        currentPrice = (TextView) findViewById(R.id.current_price);
        originPrice = (TextView) findViewById(R.id.origin_price);
        originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.language_options).setOnClickListener(this);
        findViewById(R.id.download_location).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.request_feature).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);
        removeAdLayout.setOnClickListener(this);

        final User user = User.getInstance(this);
        SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.downloaded_notification_switch);
        notificationSwitch.setVisibility(AbTestUtil.isTopNotificationEnabled(this) ? View.VISIBLE : View.GONE);
        notificationSwitch.setChecked(user.isShowTopNotification());
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setShowTopNotification(isChecked);
                user.save(SettingActivity.this);
            }
        });
        SwitchCompat coverSwitch = (SwitchCompat) findViewById(R.id.download_cover_switch);
        coverSwitch.setChecked(user.isDownloadVideoCover());
        coverSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                user.setDownloadVideoCover(isChecked);
                user.save(SettingActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        languageText.setText(LanguageUtil.getLanguageName(this));
        locationText.setText(DownloadPathUtil.getDownloadPath(this));
        removeAdLayout.setVisibility(View.GONE);
        removeAdBlank.setVisibility(View.GONE);
        if (!PurchaseManager.isAdRemoved(this) && AdConfig.isRemoveAdEnabled()) {
            purchaseManager = new PurchaseManager(this, BillingClientFactory.getSku(this), new SettingIapListener(this));
            purchaseManager.startSetup();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_options:
                new AlertDialog.Builder(this)
                        .setSingleChoiceItems(LanguageUtil.languageNames,
                                PreferenceUtil.getInt2(this, "langage_index", -1), new LanguageDialogListener(this))
                        .show();
                break;
            case R.id.download_location:
                FolderPicker.chooseFolder(this, REQUEST_FOLDER);
                break;
            case R.id.remove_ad:
                if (purchaseManager != null) purchaseManager.startPurchaseFlow();
                break;
            case R.id.privacy_policy:
                com.obrobex.baseadlib.AdLibrary.showPrivacyNotice(this, getString(R.string.ad_privacy_policy), true);
                break;
            case R.id.feedback:
            case R.id.request_feature:
                sendFeedback(this, v.getId() == R.id.feedback ? R.string.feedback : R.string.request_feature);
                break;
            case R.id.rate_us:
                new RateUsHelper().showRateIfNeeded(this);
                break;
        }
    }

    /** The feedback mail with the device info; also sent after a rating of fewer than five stars. */
    public static void sendFeedback(android.app.Activity activity, int subjectId) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " - " + activity.getString(subjectId));
        intent.putExtra(Intent.EXTRA_TEXT, MainActivity.buildFeedbackInfo(activity));
        if (MailAppChecker.getInstance().hasGmailInstalled(activity)) {
            intent.setPackage("com.google.android.gm");
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 104) {
            if (purchaseManager != null) purchaseManager.handleActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode == RESULT_FOLDER_CHANGED) {
            String path = data == null ? null : data.getStringExtra("path");
            if (!TextUtils.isEmpty(path)) {
                User.getInstance(this).setNewDownloadPath(path);
                User.getInstance(this).save(this);
            }
            locationText.setText(DownloadPathUtil.getDownloadPath(this));
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (purchaseManager != null) purchaseManager.dispose();
        super.onDestroy();
    }
}
