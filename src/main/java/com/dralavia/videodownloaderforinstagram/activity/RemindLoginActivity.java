/*
 * Tells the user that a private account needs login and leads them into the login page. initView
 * binds the views that initData fills from the "LoginInfo" extra, so it must run first. The
 * Instagram button opens LoginDialogActivity or OldLoginActivity depending on an A/B flag, then
 * finishes. Tapping the blank area or pressing back offers LoginPromptDialog first.
 * AppState.remindLoginShowing is true while the screen is resumed and false once it is
 * destroyed. pendingRemind is cleared on pause and resume.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.vo.LoginInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.LoginPromptDialog;

public class RemindLoginActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView avatarImage;
    private TextView fullnameText;
    private TextView usernameText;
    private TextView loginButton;
    private TextView tipsHeadText;
    private TextView tipsText;
    private boolean fbDownload;
    /** The link that met the private page; the login screen hands it back once logged in. */
    private String fromLink;

    /**
     * Passes isDownload true and the FBDownload flag on. The url extra is always the Instagram
     * login page, while OldLoginActivity picks its page from FBDownload.
     */
    final void openLoginPage() {
        Intent intent;

        if (AbTestUtil.isLoginDialogStyleEnabled(this)) {
            intent = new Intent(RemindLoginActivity.this, LoginDialogActivity.class);
        } else {
            intent = new Intent(RemindLoginActivity.this, OldLoginActivity.class);
        }

        intent.putExtra("url", "https://www.instagram.com/accounts/login/");
        intent.putExtra("isDownload", true);
        intent.putExtra("FBDownload", fbDownload);
        intent.putExtra("fromLink", fromLink);
        startActivity(intent);
    }

    @Override
    public void initData() {
        AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "页面打开");
        fbDownload = getIntent().getBooleanExtra("FBDownload", false);
        // A missing extra is replaced by a placeholder: the localized private-account name, an
        // empty username and no avatar URL.
        LoginInfo loginInfo = (LoginInfo) getIntent().getSerializableExtra("LoginInfo");
        if (loginInfo == null) {
            loginInfo = new LoginInfo();
            loginInfo.setProfileUrl("");
            loginInfo.setFullname(getString(R.string.private_account));
            loginInfo.setUsername("");
        }

        fromLink = loginInfo.getFatherUrl();
        // The full name falls back to the username. For example, fullname "" with username "abc"
        // shows "abc" in both text views.
        if (TextUtils.isEmpty(loginInfo.getFullname()) && !TextUtils.isEmpty(loginInfo.getUsername())) {
            loginInfo.setFullname(loginInfo.getUsername());
        }

        // The avatar is fetched only when a URL is present. Otherwise the layout's own image
        // stays.
        if (!TextUtils.isEmpty(loginInfo.getProfileUrl())) {
            Glide.with(this).load(loginInfo.getProfileUrl()).asBitmap().placeholder(R.drawable.default_profile_pic).error(R.drawable.default_profile_pic).into(avatarImage);
        }

        fullnameText.setText(loginInfo.getFullname());
        usernameText.setText(loginInfo.getUsername());

        // The retry type shows a headline plus the second paragraph of
        // R.string.private_post_dialog. That string therefore needs at least one blank line
        // ("\n\n"), or index 1 throws.
        if (TextUtils.equals(loginInfo.getLoginType(), "TYPE_TWO_RETRY")){
            tipsHeadText.setVisibility(View.VISIBLE);
            tipsHeadText.setVisibility(View.VISIBLE);
            String typeAccounts = getResources().getString(R.string.private_account_dis);
            tipsHeadText.setText(typeAccounts);
            String str = getResources().getString(R.string.private_post_dialog);
            String body = str.split("\n\n")[1];
            Spanned spanned = Html.fromHtml(body);
            tipsText.setText(spanned);
        } else {
            tipsHeadText.setVisibility(View.GONE);
            // Other types use the tip from AbTestUtil under key "loginTip", with
            // R.string.login_tip passed along.
            String loginTip = AbTestUtil.getConfigString(this, R.string.login_tip, "loginTip");
            tipsText.setText(loginTip);
        }

        loginButton.setOnClickListener(this);
        // The button label also comes from AbTestUtil, under "loginBtnDesc".
        String loginBtnDesc = AbTestUtil.getConfigString(this, R.string.login_btn_desc, "loginBtnDesc");
        loginButton.setText(loginBtnDesc);
        findViewById(R.id.btn_login_ig).setOnClickListener(this);
        findViewById(R.id.placeholder_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The login button opens the login page and closes this screen, so back from login does
        // not return here.
        if (viewId == R.id.btn_login_ig) {
            AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "Click Instagram");
            AnalyticsUtil.logEventAndMark(this, "copy link ins解析", "copy link ins私密弹框按钮点击数", "");

            openLoginPage();

            finish();
        } else if (viewId == R.id.placeholder_view) {
            AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "Click PlaceholderView");
            LoginPromptDialog dialog = new LoginPromptDialog();
            // If the dialog is shown, this screen stays behind it. If show returns false, the
            // screen closes at once.
            if (dialog.show(this, fbDownload, new RemindLoginBlankClickListener(this))) {
                AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "点击空白区域，显示挽留登陆框");
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.remindLoginShowing = false;
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event){
        // Back behaves like the blank-area tap. If the dialog declines to show, default back
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
            AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "Click physical key");
            LoginPromptDialog dialog = new LoginPromptDialog();
            if (dialog.show(this, fbDownload, new RemindLoginBackKeyListener(this))) {
                AnalyticsUtil.logEventWithParam(this, "登录提醒页-B", "点击物理返回键，显示挽留登陆框");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        LoginRemindHelper.pendingRemind = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.remindLoginShowing = true;
        LoginRemindHelper.pendingRemind = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_login;
    }

    @Override
    public void initView() {
        // On API 21 and up the status bar uses colorPrimaryDark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Screen metrics are initialised before any view is bound.
        DownloadHelper.initScreenMetrics(this);
        avatarImage = (CircleImageView) findViewById(R.id.iv_profile_pic);
        fullnameText = (TextView) findViewById(R.id.tv_fullname);
        usernameText = (TextView) findViewById(R.id.tv_username);
        tipsText = (TextView) findViewById(R.id.tv_tips_message);
        tipsHeadText = (TextView) findViewById(R.id.tv_tips_message_1);
        loginButton = (TextView) findViewById(R.id.btn_login_ig);
        // The popup-shown count is logged here, once per creation, before initData runs.
        AnalyticsUtil.logEventAndMark(this, "copy link ins解析", "copy link ins私密弹框数", "");
    }
}
