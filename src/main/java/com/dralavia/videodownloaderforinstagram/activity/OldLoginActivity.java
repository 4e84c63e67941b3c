/*
 * Hosts an in-app WebView login page. It loads Instagram, or the Facebook mobile site when the
 * "FBDownload" extra is true, and watches the cookies until they show a logged-in session.
 * initView binds the header and address-bar views that initData later uses, so it must run first.
 * initData configures the WebView and installs a client that calls saveCookieAndFinish on every
 * finished page and every overridden navigation. When a session cookie appears, it is stored in
 * User and persisted, a download event is posted at most once, and the activity finishes. The
 * static flags in AppState and LoginRemindHelper are updated across the lifecycle.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.myview.FoldTextView.FoldTextView;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.ActivityHelper;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.InstagramCookieManager;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.vo.User;

import org.greenrobot.eventbus.EventBus;

import facebookvideodownloader.videodownloaderforfacebook.R;

import unnamed.DownloadUrlEvent;
import unnamed.LoginPromptDialog;
import unnamed.PrivateLoginEvent;
import unnamed.SecurityTipDialog;

public class OldLoginActivity extends BaseActivity {
    private WebView webView;
    private EditText urlText;
    private AppCompatImageView tipIcon;
    private LinearLayout urlLayout;
    private RelativeLayout newUrlLayout;
    private FoldTextView userAgentText;
    private EditText newUrlText;
    private TextView loginHeadType;
    /**
     * This value comes from the "FBDownload" extra. It selects the start URL, the cookie test in
     * getLoginCookie and where the cookie is stored.
     */
    private boolean fbDownload;
    /**
     * Guards against posting DownloadUrlEvent twice when several WebView callbacks reach
     * saveCookieAndFinish before finish takes effect.
     */
    private boolean loginEventSent = false;

    private void showFormattedUrl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                newUrlText.setText(url);
            }
            // A URL without "//" makes urlArray[1] throw. The catch block then shows the raw URL
            // uncoloured.
            String[] urlArray = url.split("//");
            String host;
            String params = "";
            // With no "/" after the host, the whole remainder is the host and params stays empty.
            if (urlArray[1].contains("/")) {
                host = urlArray[1].substring(0, urlArray[1].indexOf("/"));
                params = urlArray[1].substring(urlArray[1].indexOf("/"), urlArray[1].length());
            } else {
                host = urlArray[1];
            }
            String html = "<font color=\"#009954\">" + urlArray[0] + "//</font><font color=\"#000000\">"
                    + host +  "</font><font color=\"#5D5E63\">" + params +  "</font>";
            urlText.setText(Html.fromHtml(html));
        } catch (Exception e) {
            e.printStackTrace();
            urlText.setText(url);
        }
    }

    /**
     * Detaches the view from its parent before destroying it and then nulls the field. The client
     * callbacks check webView == null and return early after this. Any exception, such as a
     * missing parent, is swallowed.
     */
    private void destroyWebView() {
        if (webView != null) {
            try {
                webView.removeAllViews();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setTag(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing once the WebView has been destroyed.
     */
    private void loadLoginUrl() {
        if (webView != null) {
            if (fbDownload) {
                webView.loadUrl("https://m.facebook.com");
            } else {
                // Instagram cookies are cleared before loading. Otherwise a leftover sessionid and
                // ds_user_id would let the first saveCookieAndFinish call close the page at once.
                InstagramCookieManager.getInstance().clearInstagramCookies(InstagramCookieManager.baseUrl);
                webView.loadUrl("https://www.instagram.com/accounts/login/");
            }
        }
    }

    /**
     * Shows the old-login security dialog, switches the tip icon to its clicked image and records
     * the tap.
     */
    final void showSecurityTip() {
        SecurityTipDialog dialog = new SecurityTipDialog(this, SecurityTipDialog.TYPE_OLD_LOGIN);
        dialog.show();
        tipIcon.setImageResource(R.drawable.ic_login_tipclicks);
        AnalyticsUtil.logEventAndMark(this, "安全提示问号点击量", "在OldLoginActivity登录页点击了", "");
    }

    /**
     * Binds the WebView, configures it for the login site, shows the user agent and target URL,
     * starts loading, and picks one of two address-bar layouts by A/B flag.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        fbDownload = getIntent().getBooleanExtra("FBDownload", false);
        ActivityHelper.attach(this);
        AnalyticsUtil.logEventWithParam(this, "登录页-B", "页面打开");
        webView = findViewById(R.id.webview);
        urlText = findViewById(R.id.tv_url);
        userAgentText = findViewById(R.id.user_agent_text);
        tipIcon = findViewById(R.id.ic_login_tip);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        // The user agent text shows the WebView's own agent string, followed on a new line by the
        // URL being loaded.
        StringBuilder agentBuilder = new StringBuilder(settings.getUserAgentString());
        agentBuilder.append("\n");
        agentBuilder.append("URL：");
        if (fbDownload) {
            agentBuilder.append("https://m.facebook.com");
        } else {
            agentBuilder.append("https://www.instagram.com/accounts/login/");
        }
        try {
            userAgentText.setText(agentBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loading starts before setWebViewClient runs just below.
        loadLoginUrl();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (webView == null || view == null) {
                    return;
                }
                // Every resource load refreshes the address bar with the page's original URL.
                showFormattedUrl(view.getOriginalUrl());
                if (!TextUtils.isEmpty(url)) {
                    // The WebView is made visible once the Instagram home page or a one-tap or
                    // stories URL loads a resource.
                    if (url.equals("https://www.instagram.com/") || url.contains("one_tap_web_login/") || url.contains("only_stories")) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView == null || view == null) {
                    return;
                }
                // Only the Instagram login page itself counts a login view and switches the header
                // to the Instagram style.
                if ("https://www.instagram.com/accounts/login/".equals(url)) {
                    AnalyticsUtil.logEventAndMark(OldLoginActivity.this, "登录", "登录数", "");

                    updateLoginHeader(true);
                }
                // Every finished page is checked for a session cookie, whatever its URL.
                saveCookieAndFinish(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the URL in this same WebView and returns true, so navigation never leaves
                // the app. Cookies are checked on each such step.
                view.loadUrl(url);
                saveCookieAndFinish(view, url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The base implementation of this overload forwards to the String overload above,
                // so both paths end in saveCookieAndFinish.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        tipIcon.setOnClickListener(new OldLoginSecurityTipListener(this));
        userAgentText.setClickListener(new OldLoginUserAgentListener(this));

        // The flagged layout hides the old address bar, shows the new one with the user agent text
        // and paints the status bar black. The other branch does the reverse.
        if (AbTestUtil.isAddLoginSafeTipEnabled(this)) {
            userAgentText.setVisibility(View.VISIBLE);
            urlLayout.setVisibility(View.GONE);
            newUrlLayout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.black_ff));
            }
        } else {
            userAgentText.setVisibility(View.GONE);
            urlLayout.setVisibility(View.VISIBLE);
            newUrlLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is cleared before the WebView is torn down.
        AppState.loginPageShowing = false;
        destroyWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. At the first page, LoginPromptDialog may take
        // over. If it declines to show, default back handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                LoginPromptDialog dialog = new LoginPromptDialog();
                if (dialog.show(this, fbDownload, new OldLoginRemindListener(this))) {
                    AnalyticsUtil.logEventWithParam(this, "登录页-B", "显示挽留对话框");

                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pendingRemind is cleared on both pause and resume.
        LoginRemindHelper.pendingRemind = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        AppState.loginPageShowing = true;
        LoginRemindHelper.pendingRemind = false;
    }

    /**
     * Syncs cookies, then reads them for the URL. Facebook counts as logged in when "c_user=" is
     * present. Instagram needs both "sessionid" and "ds_user_id" with values. Otherwise, including when no
     * cookie exists, it returns "" and never null.
     */
    private String getLoginCookie(String url) {
        CookieSyncManager.getInstance().sync();
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookieStr)) {
            return "";
        }
        if (fbDownload) {
            if (cookieStr.contains("c_user=")) {
                return cookieStr;
            }
        } else {
            if (InstagramCookieManager.hasSession(cookieStr)) {
                return cookieStr;
            }
        }
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        loginHeadType = findViewById(R.id.login_head_type);
        newUrlText = findViewById(R.id.tv_new_url);
        urlLayout = findViewById(R.id.ll_url);
        newUrlLayout = findViewById(R.id.ll_new_url);
        findViewById(R.id.ic_back).setOnClickListener(new OldLoginCloseClickListener(this));
    }

    /**
     * true shows the localized login label followed by " .Instagram", with the smaller
     * Instagram-coloured URL text. false hides the label and uses white text at 16. Only true is
     * passed here.
     */
    private void updateLoginHeader(boolean isInsLogin) {
        if (isInsLogin) {
            loginHeadType.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder().append(getResources().getString(R.string.login));
            builder.append(" ").append(".Instagram") ;
            loginHeadType.setText(builder.toString());
            newUrlText.setTextColor(getResources().getColor(R.color.ins_login_url_text_color));
            newUrlText.setTextSize(14f);
        } else {
            loginHeadType.setVisibility(View.GONE);
            newUrlText.setTextColor(getResources().getColor(R.color.white));
            newUrlText.setTextSize(16f);
        }
    }

    /**
     * Tries the page URL first, then the Instagram root. This way a session is still found after a
     * redirect to a URL that carries no cookies. The fallback applies in Facebook mode too, where
     * it then needs "c_user=" under the Instagram root.
     */
    private void saveCookieAndFinish(WebView view, String url) {
        String cookie = getLoginCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            cookie = getLoginCookie("https://www.instagram.com/");
        }

        // No session yet: the page stays open and later callbacks try again.
        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        AnalyticsUtil.logEventWithParam(this, "登录页-B", "登录成功");
        if (fbDownload) {
            // Only the Facebook path posts PrivateLoginEvent. Both paths store the cookie and
            // enable private downloads before save persists them.
            User.getInstance(this).setUserFBCookie(cookie);
            User.getInstance(this).setDownloadFBPrivate(true);
            EventBus.getDefault().post(new PrivateLoginEvent());
            AnalyticsUtil.logEventWithParam(this, "URL中FB私密账户的登录成功率", "URL中FB提示登录私密账户的登录成功数");
        } else {
            User.getInstance(this).setUserInsCookie(cookie);
            User.getInstance(this).setDownloadInsPrivate(true);
            AnalyticsUtil.logEventWithParam(this, "URL中Ins私密账户的登录成功率", "URL中ins提示登录私密账户的登录成功数");
        }
        User.getInstance(this).save(this);
        InputMethodManager imm = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        // A missing "isDownload" extra defaults to true. MainActivity is started only if it is not
        // already active, and DownloadUrlEvent is posted at most once, with the waiting link.
        if ((getIntent() != null) && (getIntent().getBooleanExtra("isDownload", true))) {
            if (!MainActivity.isActive) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            if (!loginEventSent) {
                String fromLink = getIntent().getStringExtra("fromLink");
                if (!TextUtils.isEmpty(fromLink)) {
                    EventBus.getDefault().post(new DownloadUrlEvent(fromLink));
                }
                loginEventSent = true;
            }
        }
        // Every successful cookie capture ends the activity, whether or not a download was
        // requested.
        finish();
    }
}
