/*
 * Prompt screen with a login button over a tappable blank area, which passes on a link it receives
 * as an intent extra. handleLoginResult hands that link to other screens in EventBus events, and
 * openLoginPage passes it as an extra together with the download flag. Leaving through the back
 * key or the blank area first tries a LoginPromptDialog, and the screen closes only when that
 * dialog is not shown. Resume, pause and destroy update shared flags in AppState and
 * LoginRemindHelper.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.FacebookTabUrlEvent;
import unnamed.LoginPromptDialog;
import unnamed.PrivateLinkEvent;
import unnamed.ProcessStepEvent;

public class FacebookLoginActivity extends BaseActivity implements View.OnClickListener {
    private String fromLink;
    private boolean fromFbDownload;

    @Override
    public void initView() {
        findViewById(R.id.btn_login_ig).setOnClickListener(this);
        findViewById(R.id.placeholder_view).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        fromFbDownload = getIntent().getBooleanExtra("FBDownload", false);
        fromLink = getIntent().getStringExtra("fromLink");

        // The screen slides in from the bottom, with no exit animation for the screen underneath.
        overridePendingTransition(R.anim.slide_in_up, 0);
        AnalyticsUtil.logEventAndMark(this, "copy link fb解析", "copy link fb私密弹框数", "");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_facebook_login;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsUtil.logEvent(this, "登录提醒页-F","Click physical key");

            LoginPromptDialog loginPromptDialog = new LoginPromptDialog();
            // When the reminder dialog is shown, the back key is consumed and the screen stays;
            // otherwise default back handling runs.
            boolean showRemindDialog = loginPromptDialog.tryShow(this, true,
                    new FacebookLoginBackKeyListener(this));
            if (showRemindDialog) {
                AnalyticsUtil.logEvent(this, "登录提醒页-F", "点击物理返回键，显示挽留登陆框");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_login_ig: {
                AnalyticsUtil.logEvent(this, "登录提醒页-F","Click Facebook");
                AnalyticsUtil.logEventAndMark(this, "copy link fb解析", "copy link fb私密弹框按钮点击数", "");

                handleLoginResult();
                finish();
                break;
            }
            case R.id.placeholder_view: {
                AnalyticsUtil.logEvent(this, "登录提醒页-F", "Click PlaceholderView");

                LoginPromptDialog loginPromptDialog = new LoginPromptDialog();
                // This is the same reminder as for the back key but with its own listener; if the
                // dialog is not shown, the tap simply closes the screen.
                boolean showRemindDialog = loginPromptDialog.tryShow(this, true,
                        new FacebookLoginBlankClickListener(this));
                if (showRemindDialog) {
                    AnalyticsUtil.logEvent(this, "登录提醒页-F", "点击空白区域，显示挽留登陆框");
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visible flag is set on every resume but cleared only in onDestroy, so it stays true
        // while this screen sits paused in the back stack.
        AppState.loginPageVisible = true;
        // Any pending reminder is dropped on resume and again on pause.
        LoginRemindHelper.pendingRemind = false;
    }

    final void handleLoginResult() {
        // When the current module is 2, the user is moved to module 1, the choice is saved, and
        // the link goes out in a tab URL event. Otherwise step 0 and the link are broadcast as a
        // ProcessStepEvent and a PrivateLinkEvent.
        if (User.getInstance(this).getCurrentModule() == 2) {
            User.getInstance(this).setCurrentModule(1);
            User.getInstance(this).save(this);
            EventBus.getDefault().post(new FacebookTabUrlEvent(fromLink));
            DebugLog.logInfo("Constant.MODULE_CHOSE");
        } else {
            EventBus.getDefault().post(new ProcessStepEvent(0));
            EventBus.getDefault().post(new PrivateLinkEvent(fromLink));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.loginPageVisible = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        LoginRemindHelper.pendingRemind = false;
    }

    /**
     * Package-private, so other classes in this package can call it. The A/B test setting picks
     * between the two login activities, and both receive the same login URL, the download flags
     * and the original link.
     */
    final void openLoginPage() {
        Intent intent;
        if (AbTestUtil.isLoginDialogStyleEnabled(this)) {
            intent = new Intent(this, LoginDialogActivity.class);
        } else {
            intent = new Intent(this, OldLoginActivity.class);
        }
        intent.putExtra("url", "https://www.instagram.com/accounts/login/");
        intent.putExtra("isDownload", true);
        intent.putExtra("FBDownload", fromFbDownload);
        intent.putExtra("fromLink", fromLink);
        startActivity(intent);
    }
}
