/*
 * Shows the Instagram or Facebook login page in a WebView, picked by the "FBDownload" intent
 * extra, and checks for a logged-in session cookie after each finished page and each redirect.
 * When getLoginCookie returns a session, saveLoginCookie stores it in the User singleton, turns on
 * private downloading for that site and finishes the screen. It can first start MainActivity and
 * post the pending "fromLink" for download. initData must set up the WebView before onPause,
 * onResume or onKeyDown use it. AppState.loginPageShowing is true while the screen is resumed and
 * is cleared in onDestroy.
 */
package com.dralavia.videodownloaderforinstagram.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseActivity;
import com.dralavia.videodownloaderforinstagram.common.AppState;
import com.dralavia.videodownloaderforinstagram.util.ActivityHelper;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.InstagramCookieManager;
import com.dralavia.videodownloaderforinstagram.util.LoginRemindHelper;
import com.dralavia.videodownloaderforinstagram.vo.User;

import facebookvideodownloader.videodownloaderforfacebook.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.DownloadUrlEvent;
import unnamed.LoginPromptDialog;
import unnamed.PrivateLoginEvent;

public class LoginDialogActivity extends BaseActivity {
	/**
	 * Set after the first DownloadUrlEvent is posted. saveLoginCookie can run from both
	 * onPageFinished and shouldOverrideUrlLoading in one login, and this flag keeps the link from
	 * being queued twice.
	 */
	private boolean hasNotifiedDownload = false;
	WebView webView;
	private EditText urlEditText;
	/**
	 * Read once in initData from the "FBDownload" extra, which defaults to false. It chooses the
	 * login URL, the cookie test and which User fields receive the cookie.
	 */
	private boolean isFbDownload;
	/** Tag of the restart that closing this screen triggers. */
	final String source = "LoginDialogActivity";
	@Override
	public int getLayoutId() {
		return R.layout.activity_login_dialog;
	}

	@Override
	public void initView() {

	}
	
	/**
	 * Syncs CookieSyncManager first so cookies the WebView just wrote can be read from
	 * CookieManager. It returns the full cookie string for url only if it shows a session: in
	 * Facebook mode it must contain "c_user=", otherwise InstagramCookieManager.hasSession
	 * decides. A null or empty cookie, or no session, gives "", never null.
	 */
	private String getLoginCookie(String url) {
		CookieSyncManager.getInstance().sync();
		String cookies = CookieManager.getInstance().getCookie(url);
		if (TextUtils.isEmpty(cookies)) {
			return "";
		}

		if (isFbDownload){
			if (!cookies.contains("c_user=")) {
				return "";
			}
		} else {
			if (!InstagramCookieManager.hasSession(cookies)) {
				return "";
			}
		}
		return cookies;
	}

	private void showColoredUrl(String url) {
		try {
			String currentUrl = "";
			String[] httpArray = url.split("//");
			String domain = "";
			if (httpArray[1].contains("/")) {
				domain = httpArray[1].substring(0, httpArray[1].indexOf("/"));
				currentUrl = httpArray[1].substring(httpArray[1].indexOf("/"), httpArray[1].length());
			} else {
				domain = httpArray[1];
			}
			String htmlUrl = "<font color=\"#009954\">" + httpArray[0] +
					"//</font><font color=\"#000000\">" + domain +
					"</font><font color=\"#5D5E63\">" + currentUrl + "</font>";
			urlEditText.setText(Html.fromHtml(htmlUrl));
		} catch (Exception e) {
			e.printStackTrace();
			urlEditText.setText(url);
		}

	}

	private void loadLoginPage(){
		if (webView != null) {
			webView.loadUrl(isFbDownload ? "https://m.facebook.com" : "https://www.instagram.com/accounts/login/");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		isFbDownload = getIntent().getBooleanExtra("FBDownload",false);
		DownloadHelper.enableFullscreenCutout(this);
		ActivityHelper.attach(this);
		webView = (WebView) findViewById(R.id.webview);
		urlEditText = (EditText) findViewById(R.id.tv_url);
		findViewById(R.id.ic_close).setOnClickListener(new LoginDialogCloseClickListener(this));
		AnalyticsUtil.logEventWithParam(this,"登录页-C","页面打开");
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The cache is off, so each load of the login page comes from the network. JavaScript, DOM
		// storage, multiple windows and zoom are all turned on for the login pages.
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		//5.0 混合内容兼容模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			// On API 21 and above the WebView also accepts cookies set by other domains, so they
			// reach CookieManager too.
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		loadLoginPage();

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// onLoadResource fires for every sub-resource. The bar shows the page's original
				// URL, not the URL of the resource.
				showColoredUrl(view.getOriginalUrl());
				if (!TextUtils.isEmpty(url)) {
					if (url.equals("https://www.instagram.com/")
							|| url.contains("one_tap_web_login/")
							|| url.contains("only_stories")) {
						// The WebView is made visible when the Instagram home page, a one-tap
						// login URL or a stories URL loads. Nothing in this class hides it again.
						webView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Every finished page is checked for a session, so the screen closes as soon as
				// login succeeds.
				saveLoginCookie(view,url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps navigation inside this WebView and checks cookies at once. Returning true
				// marks the load as handled here.
				view.loadUrl(url);
				saveLoginCookie(view,url);
				return true;
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				return super.shouldOverrideUrlLoading(view, request);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loading stops before destroy so no page work runs on a destroyed WebView.
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
		AppState.loginPageShowing = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the WebView history. On the first page it offers
			// LoginPromptDialog, and the default back action (closing) runs only when show returns
			// false.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				LoginPromptDialog dialog = new LoginPromptDialog();
				if (dialog.show(this,isFbDownload,new LoginDialogRemindListener(this))) {
					AnalyticsUtil.logEventWithParam(this,"登录页-C","显示挽留对话框");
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
		LoginRemindHelper.pendingRemind=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		AppState.loginPageShowing = true;
		LoginRemindHelper.pendingRemind=false;
	}

	private void saveLoginCookie(WebView view, String url){
		// Tries the current URL first. If that fails it tries the Instagram home URL, even in
		// Facebook mode, so a session set on another host can still be found. With no session it
		// returns early and the screen stays open.
		String cookie = getLoginCookie(url);
		if (TextUtils.isEmpty(cookie)) {
			cookie = getLoginCookie("https://www.instagram.com/");
		}
		if (TextUtils.isEmpty(cookie)) {
			return;
		}
		AnalyticsUtil.logEventWithParam(this,"登录页-C","登录成功");
		if (isFbDownload){
			User.getInstance(this).setUserFBCookie(cookie);
			User.getInstance(this).setDownloadFBPrivate(true);
			// Only the Facebook path posts PrivateLoginEvent.
			EventBus.getDefault().post(new PrivateLoginEvent());
			AnalyticsUtil.logEventWithParam(this,"URL中FB私密账户的登录成功率","URL中FB提示登录私密账户的登录成功数");

		} else {
			User.getInstance(this).setUserInsCookie(cookie);
			User.getInstance(this).setDownloadInsPrivate(true);
			AnalyticsUtil.logEventWithParam(this,"URL中Ins私密账户的登录成功率","URL中Ins私密账户的登录成功");

		}
		// Saved after both the cookie and the private flag are set, so both are persisted
		// together.
		User.getInstance(this).save(this);
		// "isDownload" defaults to true, so a caller that leaves it out still gets MainActivity
		// started (when it is not active) and the "fromLink" URL reposted.
		if (getIntent() != null && getIntent().getBooleanExtra("isDownload", true)) {
			if (!MainActivity.isActive) {
				startActivity(new Intent(this, MainActivity.class));
			}
			if (!hasNotifiedDownload) {
				String fromLink = getIntent().getStringExtra("fromLink");
				if (!TextUtils.isEmpty(fromLink)) {
					EventBus.getDefault().post(new DownloadUrlEvent(fromLink));
				}
				hasNotifiedDownload = true;
			}
		}
		// The screen finishes on every saved session, whether or not "isDownload" was set.
		finish();
	}

}
