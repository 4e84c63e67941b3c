/*
 * Runs the mobile Facebook site inside a fragment and turns media found on its pages into download
 * requests. showByState uses loginState to pick one of three panels: the help tutorial, the
 * browser, or a network error page. The main NestedScrollWebView is built lazily in initWebView.
 * Its client injects JsScripts into Facebook pages, and those scripts call back through the
 * FBDownloader and java_obj bridges, which post URLs to messageHandler. Finished page loads store
 * the session cookie in User and release any link waiting in pendingLink. EventBus events from
 * other screens switch panels, clear cookies, refresh the menu or queue links.
 */
package com.dralavia.videodownloaderforinstagram.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.dralavia.videodownloaderforinstagram.MainActivity;
import com.dralavia.videodownloaderforinstagram.base.BaseFragment;
import com.dralavia.videodownloaderforinstagram.common.JsScripts;
import com.dralavia.videodownloaderforinstagram.myview.FoldTextView.FoldTextView;
import com.dralavia.videodownloaderforinstagram.myview.NestedScrollWebView;
import com.dralavia.videodownloaderforinstagram.util.AbTestUtil;
import com.dralavia.videodownloaderforinstagram.util.AdConfig;
import com.dralavia.videodownloaderforinstagram.util.AnalyticsUtil;
import com.dralavia.videodownloaderforinstagram.util.AppUtils;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper;
import com.dralavia.videodownloaderforinstagram.util.DownloadHelper2;
import com.dralavia.videodownloaderforinstagram.util.LanguageUtil;
import com.dralavia.videodownloaderforinstagram.util.LogManager;
import com.dralavia.videodownloaderforinstagram.util.DebugLog;
import com.dralavia.videodownloaderforinstagram.util.MediaTypeChecker;
import com.dralavia.videodownloaderforinstagram.util.PreferenceUtil;
import com.dralavia.videodownloaderforinstagram.util.PurchaseManager;
import com.dralavia.videodownloaderforinstagram.util.TextUtil;
import com.dralavia.videodownloaderforinstagram.vo.User;
import com.dralavia.videodownloaderforinstagram.vo.VideoLinkBean;

import facebookvideodownloader.videodownloaderforfacebook.R;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorReporter;
import unnamed.FbLogoutEvent;
import unnamed.MenuRefreshEvent;
import unnamed.PrivateLinkEvent;
import unnamed.PrivateLoginEvent;
import unnamed.SecurityTipDialog;
import unnamed.ShowBrowserEvent;
import unnamed.ShowHowToEvent;

/**
 * Lifecycle order matters here. onCreateView registers with EventBus and builds the first panel.
 * onPause and onResume switch the WebView's scripts and images off and on. onDestroy unregisters
 * and tears the WebView down. Many methods, such as handleBack and onClick, read contentPanel and
 * so assume showByState has already run.
 */
public class FacebookFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 首页自定义WebView， 支持手势
     */
    NestedScrollWebView webView;
    /**
     * 页面状态：1 帮助页，2 WebView页，3 网络异常页
     */
    private final int STATE_HELP = 1;
    private final int STATE_WEBVIEW = 2;
    private final int STATE_ERROR = 3;
    /**
     * 当前的状态
     */
    private int loginState;
    /**
     * loginState 的取值
     */
    private final int LOGIN_STATE_HELP = 1;
    /**
     * Zero is not one of these values. It means no panel has been chosen yet, and showByState
     * resolves it on its first run.
     */
    private final int LOGIN_STATE_WEBVIEW = 2;
    private final int LOGIN_STATE_ERROR = 3;
    /**
     * Base of every home-page test. handleBack and onPageFinished append "/", "/?_rdr" or
     * "/home.php" to it to recognise the feed page, so a change here changes those matches too.
     */
    private final String facebookHomeUrl = "https://m.facebook.com";
    /**
     * Receives the messages built by sendDownloadUrlMessage, sendVideoMessage and
     * sendImageMessage. The JavascriptInterface methods run on a WebView worker thread, so they
     * only post here and never touch views themselves.
     */
    private Handler messageHandler = new DownloadMessageHandler(this);
    /**
     * Handler 消息类型
     */
    private final int MSG_DOWNLOAD_URL = 1;
    /**
     * What each message carries: MSG_DOWNLOAD_URL has a String in obj, MSG_DOWNLOAD_VIDEO has a
     * VideoLinkBean in obj, and MSG_DOWNLOAD_IMAGE has a Bundle in its data with downloadImgLink
     * and publisherName.
     */
    private final int MSG_DOWNLOAD_VIDEO = 2;
    private final int MSG_DOWNLOAD_IMAGE = 3;
    /**
     * 系统默认的user agent
     */
    private String userAgent;
    /**
     * Link waiting for a logged-in session. It is set from the "fromLink" argument or a
     * PrivateLinkEvent, and set to "" once it has been loaded. saveLoginCookie reposts it after a
     * cookie is captured. onResume loads it only when a cookie already exists.
     */
    private String pendingLink;
    /**
     * 首页WebView当前加载页面的URL
     */
    private volatile String currentPageUrl;
    /**
     * 首页自定义WebView 所在Layout
     */
    private RelativeLayout webViewLayout;
    /**
     * At any time only one of urlLayout and newUrlLayout is visible. initWebView and
     * refreshLoginState choose between them with the same AbTestUtil check.
     */
    private LinearLayout urlLayout;
    private RelativeLayout newUrlLayout;
    private FoldTextView userAgentText;
    private LinearLayout userAgentLayout;
    private AppCompatImageView loginTipImage;
    private TextView loginHeadType;
    private LinearLayout contentPanel;
    /**
     * contentPanel 中WebView的进度条
     */
    ProgressBar assistProgressBar;
    /**
     * 顶部进度条
     */
    private ProgressBar progressBar;
    /**
     * 显示URL
     */
    private EditText urlInput;
    private EditText newUrlInput;
    /**
     * 首页自定义WebView 容器
     */
    private RelativeLayout webViewContainer;
    /**
     * 首页顶部导航上的返回按钮， 用来显示可用状态
     */
    private ImageView navBackImage;
    private ImageView navForwardImage;
    private Button loginButton;
    /**
     * 帮助页的layout
     */
    private RelativeLayout helpLayout;
    /**
     * 网络异常页
     */
    private LinearLayout networkErrorLayout;
    /**
     * Inflated once in onCreateView, and every view lookup goes through it. showByState reports an
     * error and does nothing while it is still null.
     */
    private View rootView;
    /**
     * 为false时（暂停时页面未加载完成），onResume方法会重新加载页面
     */
    private boolean needReload;
    /**
     * 登录成功后保存Facebook Cookie
     *
     * @param url 当前WebView的URL
     */
    private void saveLoginCookie(String url) {
        // Runs after every finished page, which can happen after the fragment is detached. When
        // detached, getContext would return null, so the method stops early.
        if (!isAdded()){
            return;
        }
        // Empty until the page's cookie contains c_user=. On every page before login completes,
        // the method therefore ends here without changing anything.
        String cookie = getFacebookCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        // Once logged in, every finished page reaches this point, so the event is logged and the
        // cookie is saved again on each load.
        AnalyticsUtil.logEvent(getContext(), "登录页-B", "登录成功");
        User.getInstance(getContext()).setUserFBCookie(cookie);
        User.getInstance(getContext()).setDownloadFBPrivate(true);
        User.getInstance(getContext()).save(getContext());
        userAgentLayout.setVisibility(View.GONE);
        if (loginTipImage != null) {
            loginTipImage.setImageResource(R.drawable.ic_login_tipclicks);
        }
        if (webView != null) {
            // Closes the keyboard left open by the login form. The window token comes from the
            // main WebView, hence the null check.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
        EventBus.getDefault().post(new PrivateLoginEvent());
        // The queued link is reposted only when the current URL contains no "login". The
        // PrivateLinkEvent handler in this class then loads it, because a cookie is now stored, or
        // keeps it queued while MainActivity is not in the foreground.
        if (!TextUtils.isEmpty(pendingLink) && !url.contains("login")) {
            EventBus.getDefault().post(new PrivateLinkEvent(pendingLink));
        }
    }
    private boolean isFacebookPage() {
        String url = currentPageUrl;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lowercasing lets a mixed-case host such as M.Facebook.com pass the same test.
        host = host.toLowerCase();
        return host.equals("facebook.com") || host.endsWith(".facebook.com");
    }
    private String getFacebookCookie(String url) {
        // sync is called before reading so that cookies the WebView set moments ago are visible to
        // getCookie.
        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
        cookieSyncManager.sync();
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        // Only a cookie string that contains c_user= counts as a login. Any other cookie is
        // reported as "" exactly like no cookie.
        if (!cookie.contains("c_user=")) {
            return "";
        }
        return cookie;
    }
    /**
     * 显示网络异常Layout
     */
    private void showNetworkError() {
        // On the first call, DownloadHelper.showView is given the sub id and the layout id, and
        // the resulting view is cached. Later calls only change its visibility.
        if (networkErrorLayout == null) {
            DownloadHelper.showView(rootView, R.id
                    .network_error_layout_sub, R.id.network_error_layout);
            networkErrorLayout = (LinearLayout) rootView.findViewById(R.id.network_error_layout);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
        // Listeners are attached again on every call. In onClick, "setting" opens the Wi-Fi
        // settings and "refresh" switches back to the browser panel and reloads.
        rootView.findViewById(R.id.setting).setOnClickListener(this);
        rootView.findViewById(R.id.refresh).setOnClickListener(this);
    }
    /**
     * 显示登录提示
     */
    final void showLoginTip() {
        new SecurityTipDialog(getActivity(), SecurityTipDialog.TYPE_FACEBOOK_LOGIN).show();
        // The icon switches to ic_login_tipclicks, the same one initWebView and refreshLoginState
        // show once a cookie is stored.
        loginTipImage.setImageResource(R.drawable.ic_login_tipclicks);
        AnalyticsUtil.logEventWithParam(getActivity(), "安全提示问号点击量", "在facebook登录页点击了", "");
    }
    /**
     * 初始化WebView， 并设置DownloadListener
     */
    private void initWebView() {
        // The WebView is built only once. Later calls, such as each refresh or home tap, skip
        // straight to showing the panel. The webView test also forces a rebuild after
        // destroyWebView has set the field to null.
        if (webViewLayout == null || webView == null) {
            webViewLayout = (RelativeLayout) rootView.findViewById(R.id.web_view_layout);
            urlInput = (EditText) rootView.findViewById(R.id.tv_url);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
            urlLayout = (LinearLayout) rootView.findViewById(R.id.ll_url);
            newUrlLayout = (RelativeLayout) rootView.findViewById(R.id.ll_new_url);
            userAgentText = (FoldTextView) rootView.findViewById(R.id.user_agent_text);
            userAgentLayout = (LinearLayout) rootView.findViewById(R.id.user_agent_ll);
            loginTipImage = (AppCompatImageView) rootView.findViewById(R.id.ic_login_tip);
            loginHeadType = (TextView) rootView.findViewById(R.id.login_head_type);
            newUrlInput = (EditText) rootView.findViewById(R.id.tv_new_url);
            // Seeds the address field with the home URL before any page has loaded. setUrlText
            // overwrites it as pages load.
            newUrlInput.setText(facebookHomeUrl);
            try {
                webViewContainer = (RelativeLayout) rootView.findViewById(R.id.web_view_container);
                // The WebView is created with a context wrapped in the AppCompat light theme
                // rather than the bare activity.
                webView = new NestedScrollWebView(new ContextThemeWrapper(getActivity(),
                        R.style.Theme_AppCompat_Light));
            } catch (Exception e) {
                // If construction throws an Exception, the exception is reported, the hosting
                // activity is finished and setup stops, leaving webView null.
                e.printStackTrace();
                AnalyticsUtil.reportException(getContext(), "facebook fragment webView exception", e, false);
                getActivity().finish();
                return;
            } catch (Error e) {
                e.printStackTrace();
                getActivity().finish();
                ErrorReporter.getInstance().report(getContext(), e);
                return;
            }
            webView.setVerticalScrollBarEnabled(false);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webViewContainer.addView(webView);
            // Only API level 16 gets a software layer. A failure to set it is printed and ignored.
            if (Build.VERSION.SDK_INT == 16) {
                try {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Injected scripts call window.FBDownloader, which maps to JavascriptBridge. The
            // java_obj bridge for SourceHandler is registered further down, before the first load.
            webView.addJavascriptInterface(new JavascriptBridge(), "FBDownloader");
            try {
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH); //webview 优先渲染
            } catch (Exception e) {
                e.printStackTrace();
            }
            settings.setUseWideViewPort(true);// 设置此属性，可以能使WebView支持HTML的<Meta>方法
            settings.setLoadWithOverviewMode(true);   // 缩放至屏幕大小
            LogManager.log(getContext(), "really user agent = " + settings.getUserAgentString());
            DebugLog.logInfo("really user agent = " + settings.getUserAgentString());
            // Keeps the system default user agent from before the override. refreshLoginState
            // builds its text from this field, and new StringBuilder(null) would throw, so
            // initWebView must have run first.
            userAgent = settings.getUserAgentString();
            StringBuilder stringBuilder = new StringBuilder(settings.getUserAgentString());
            stringBuilder.append("\n").append("URL：").append(facebookHomeUrl);
            String ua = AbTestUtil.getUserAgent(getContext());
            // The page receives the A/B agent, or this fixed desktop browser string when that
            // agent is empty. The text shown to the user still holds the default captured above,
            // not this override.
            settings.setUserAgentString(TextUtils.isEmpty(ua) ? "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.2 Safari/605.1.15" : ua);
            LogManager.log(getContext(), " user agent = " + settings.getUserAgentString());
            DebugLog.logInfo(" user agent = " + settings.getUserAgentString());
            try {
                // Cookies must be accepted, third-party ones included on Lollipop and later, or
                // the session cookie that saveLoginCookie reads would never be stored. Any failure
                // in this setup is printed and ignored.
                CookieSyncManager.createInstance(getContext());
                CookieManager.getInstance().setAcceptCookie(true);
                CookieSyncManager.getInstance().startSync();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView.setWebViewClient(new BrowserWebViewClient());
            webView.setWebChromeClient(new ChromeClient());
            webView.setDownloadListener(new DownloadHandler());
            // java_obj is the name used by the getSource command that onPageFinished runs on feed
            // pages.
            webView.addJavascriptInterface(new SourceHandler(), "java_obj");
            // Turns scripts and images back on in case pauseWebView switched them off earlier,
            // then starts on the home page.
            resumeWebView();
            webView.loadUrl(facebookHomeUrl);
            setUserAgentText(stringBuilder.toString());
        }
        // Runs on every call, including the first build, so the help and error panels never stay
        // on top of the browser.
        hideHelpLayout();
        hideErrorLayout();
        webViewLayout.setVisibility(View.VISIBLE);
        initNavigationButtons();
        invalidateMenu();
        // This visibility choice is repeated in refreshLoginState, so both copies must change
        // together. With a stored cookie the agent box is hidden and the tip icon shows its
        // clicked state; without one the box and the plain tip icon are shown.
        if (AbTestUtil.isAddLoginSafeTipEnabled(getActivity())) {
            newUrlLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(User.getInstance(getActivity()).getUserFBCookie())) {
                userAgentLayout.setVisibility(View.GONE);
                loginTipImage.setImageResource(R.drawable.ic_login_tipclicks);
            } else {
                userAgentLayout.setVisibility(View.VISIBLE);
                loginTipImage.setImageResource(R.drawable.ic_ins_login_tip);
            }
            urlLayout.setVisibility(View.GONE);
        } else {
            urlLayout.setVisibility(View.VISIBLE);
            newUrlLayout.setVisibility(View.GONE);
            userAgentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 更新menu
     */
    private void invalidateMenu() {
        // Makes the activity rebuild its menu, which calls onCreateOptionsMenu again and
        // re-decides whether the remove-ad item appears.
        getActivity().supportInvalidateOptionsMenu();
    }
    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        // The view is taken out of its parent before destroy, and the field is set to null so a
        // later initWebView builds a new one. If the view has no parent, the exception is printed
        // and the field keeps its old value.
        if (webView != null) {
            try {
                webView.removeAllViews();
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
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
     * 隐藏首页帮助教程
     */
    private void hideHelpLayout() {
        // When the help layout was never shown it has no cached view, so hiding is done by ids
        // through DownloadHelper.
        if (helpLayout == null) {
            DownloadHelper.hideView(rootView, R.id.help_layout_sub, R.id.help_layout);
        } else {
            helpLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 隐藏网络异常Layout
     */
    private void hideErrorLayout() {
        if (networkErrorLayout == null) {
            DownloadHelper.hideView(rootView, R.id.network_error_layout_sub, R.id.network_error_layout);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 隐藏contentPanel并销毁其中的WebView
     */
    private void clearExtraWebViews() {
        // contentPanel holds the secondary WebViews that openExtraWebView opens for links leaving
        // Facebook. Hiding it first makes updateNavButtons act on the main WebView again.
        contentPanel.setVisibility(View.GONE);
        final int count = contentPanel.getChildCount();
        if (count > 0) {
            for (int i = count - 1; i >= 0; i--) {
                final View view = contentPanel.getChildAt(i);
                if (view instanceof NestedScrollWebView) {
                    NestedScrollWebView webView = ((NestedScrollWebView) view);
                    if (webView != null) {
                        try {
                            webView.removeAllViews();
                            webView.setTag(null);
                            webView.clearCache(true);
                            webView.clearHistory();
                            webView.destroy();
                            // Each extra WebView is cleared and destroyed before it is removed
                            // from the panel. Errors are printed and the loop goes on.
                            contentPanel.removeViewAt(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * 清除Cookie
     */
    private void clearCookies() {
        // On Lollipop and later the clear runs asynchronously, and CookieClearCallback, which
        // holds this fragment, receives the result. On older versions, when a WebView exists, the
        // clear runs at once and the reload, nav icons and login UI are updated here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new CookieClearCallback(this));
        } else if (webView != null) {
            CookieManager.getInstance().removeAllCookie();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl(facebookHomeUrl);
            updateNavButtons();
            refreshLoginState();
        }
    }
    /**
     * 暂停WebView并停止JS执行
     */
    private void pauseWebView() {
        // Turning off images and scripts stops a background page from working while the fragment
        // is hidden. The script switch is left alone on API 18 (JELLY_BEAN_MR2), both here and in
        // resumeWebView.
        if (webView != null) {
            webView.onPause();
            webView.getSettings().setLoadsImagesAutomatically(false);
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.getSettings().setJavaScriptEnabled(false);
            }
        }
    }
    /**
     * WebView恢复JS执行
     */
    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
            webView.getSettings().setLoadsImagesAutomatically(true);
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }
    }
    /**
     * 刷新user agent显示和登录提示
     */
    final void refreshLoginState() {
        // Requires userAgent, newUrlLayout, userAgentText and loginTipImage, which are all set by
        // initWebView. Calling this before the browser panel has been built would throw.
        StringBuilder stringBuilder = new StringBuilder(userAgent);
        stringBuilder.append("\n").append("URL：").append(facebookHomeUrl);
        setUserAgentText(stringBuilder.toString());
        if (AbTestUtil.isAddLoginSafeTipEnabled(getActivity())) {
            newUrlLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(User.getInstance(getActivity()).getUserFBCookie())) {
                userAgentLayout.setVisibility(View.GONE);
                loginTipImage.setImageResource(R.drawable.ic_login_tipclicks);
            } else {
                userAgentLayout.setVisibility(View.VISIBLE);
                loginTipImage.setImageResource(R.drawable.ic_ins_login_tip);
            }
            urlLayout.setVisibility(View.GONE);
        } else {
            urlLayout.setVisibility(View.VISIBLE);
            newUrlLayout.setVisibility(View.GONE);
            userAgentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 清除webViewCallback回调
     */
    private void clearWebViewCallback() {
        // Uses reflection to set the static sConfigCallback field of the framework class
        // BrowserFrame to null. Before API 16 the field is reached through WebView's mWebViewCore
        // and mBrowserFrame members. Where those hidden members don't exist, the lookup throws and
        // the exception or error is only printed.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Field sConfigCallbackField = WebView.class.getDeclaredField("mWebViewCore").getType()
                        .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                sConfigCallbackField.set(null, null);
            } else {
                Class<?> browserFrame = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallback = browserFrame.getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据WebView是否可以前进后退设置导航图标状态
     */
    final void updateNavButtons() {
        // The icons are null until initNavigationButtons has run, so nothing is updated before the
        // browser panel first appears.
        if (navBackImage == null || navForwardImage == null) {
            return;
        }
        // While an extra WebView is open, openExtraWebView has set the back arrow to its checked
        // state so that back closes the panel. Skipping the update here keeps that state.
        if (webView == null || contentPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        if (webView.canGoBack()) {
            navBackImage.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp_checked);
        } else {
            navBackImage.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
        }
        if (webView.canGoForward()) {
            navForwardImage.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp_checked);
        } else {
            navForwardImage.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
        }
    }
    /**
     * 根据state 显示页面
     * <p>
     * loginState分为三种：
     * LOGIN_STATE_HELP = 1;
     * LOGIN_STATE_WEBVIEW = 2;
     * LOGIN_STATE_ERROR = 3;
     */
    private void showByState() {
        // Event handlers can call this after the view or activity is gone, so the missing piece is
        // reported and nothing is shown.
        if (rootView == null || getActivity() == null) {
            ErrorReporter.getInstance().report(getActivity(), rootView == null ? "facebook fragment view=null" : "facebook getActivity = null");
            return;
        }
        // Both views are looked up again on every call, so handleBack and onClick see them once
        // any panel has been shown.
        contentPanel = (LinearLayout) rootView.findViewById(R.id.contentPanel);
        assistProgressBar = (ProgressBar) rootView.findViewById(R.id.assist_progress_bar);
        // Zero is the field's initial value, and onCreateView also restores it only when nonzero.
        // The first run therefore resolves it: if the facebook video dialog was already shown, the
        // browser appears; otherwise the help tutorial does. For example, a fresh user gets
        // LOGIN_STATE_HELP.
        if (loginState == 0) {
            if (User.getInstance(getContext()).isHasShowFacebookVideoDialog()) {
                loginState = LOGIN_STATE_WEBVIEW;
            } else {
                loginState = LOGIN_STATE_HELP;
            }
        }
        // Any value other than the three constants shows nothing and keeps the current panels.
        switch (loginState) {
            case LOGIN_STATE_HELP:
                showHelpView();
                break;
            case LOGIN_STATE_WEBVIEW:
                initWebView();
                break;
            case LOGIN_STATE_ERROR:
                showNetworkError();
                break;
        }
    }
    private void showHelpView() {
        // One-time setup of the help page, done only on the first help display. Later calls just
        // toggle visibility below.
        if (webViewLayout == null || loginButton == null) {
            showHelpLayout();
            // Applies the saved language index (default -1) before the strings below are set, so
            // the help text follows the app's chosen language.
            LanguageUtil.setLanguage(getActivity(), PreferenceUtil.getInt2(getActivity(), "langage_index", -1));
            webViewLayout = (RelativeLayout) rootView.findViewById(R.id.web_view_layout);
            loginButton = (Button) rootView.findViewById(R.id.login_facebook);
            loginButton.setOnClickListener(this);
            loginButton.setText(R.string.browser_facebook);
            ((TextView) rootView.findViewById(R.id.facebook_help_how_to)).setText(R.string.how_to);
            loginButton.setBackgroundResource(R.drawable.btn_light_green_bg);
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto1).into((ImageView) rootView.findViewById(R.id.facebook_help_1_image));
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto2).into((ImageView) rootView.findViewById(R.id.facebook_help_2_image));
            Glide.with(getContext()).load(R.drawable.img_fbtab_howto3).into((ImageView) rootView.findViewById(R.id.facebook_help_3_image));
            // The same A/B check as JavascriptBridge.processVideo picks the fourth tutorial image.
            if (AbTestUtil.isPayDialogEnabled(getContext())) {
                Glide.with(getContext()).load(R.drawable.facebook_help_new4).into((ImageView) rootView.findViewById(R.id.facebook_help_4_image));
            } else {
                Glide.with(getContext()).load(R.drawable.img_fbtab_howto4).into((ImageView) rootView.findViewById(R.id.facebook_help_4_image));
            }
            // Each title is a format string filled with an uppercased label, and that label is
            // then drawn in blue bold.
            setHighlightText((TextView) rootView.findViewById(R.id.facebook_help_1_title), R.string.facebook_help_1, R.string.browser_facebook);
            setHighlightText((TextView) rootView.findViewById(R.id.facebook_help_2_title), R.string.facebook_help_2_new, R.string.facebook_help_2_sub);
            setHighlightText((TextView) rootView.findViewById(R.id.facebook_help_4_title), R.string.facebook_help_4, R.string.nav_download);
        }
        showHelpLayout();
        webViewLayout.setVisibility(View.GONE);
        invalidateMenu();
    }
    private void showHelpLayout() {
        if (helpLayout == null) {
            DownloadHelper.showView(rootView, R.id.help_layout_sub, R.id.help_layout);
            helpLayout = (RelativeLayout) rootView.findViewById(R.id.help_layout);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Views and listeners are bound only once. All four nav areas go to onClick.
     */
    private void initNavigationButtons() {
        if (navBackImage == null || navForwardImage == null) {
            navBackImage = (ImageView) rootView.findViewById(R.id.navigation_back);
            navForwardImage = (ImageView) rootView.findViewById(R.id.navigation_forward);
            rootView.findViewById(R.id.nav_back_layout).setOnClickListener(this);
            rootView.findViewById(R.id.nav_forward_layout).setOnClickListener(this);
            rootView.findViewById(R.id.nav_refresh_layout).setOnClickListener(this);
            rootView.findViewById(R.id.nav_home_layout).setOnClickListener(this);
        }
    }
    /**
     * 处理返回键，返回true表示已处理
     */
    public boolean handleBack() {
        // Returns false when the host should handle back itself. An open extra WebView is closed
        // first. Otherwise the main WebView goes back one page, except on the feed page.
        if (contentPanel.getVisibility() == View.VISIBLE) {
            clearExtraWebViews();
            return true;
        }
        if (webView != null && webView.canGoBack()){
            LogManager.log(getContext(),"webView can back");
            String webViewUrl = webView.getUrl();
            // On any of the three feed URLs the press is not consumed, even if history exists, so
            // back leaves the feed instead of returning to the login pages.
            if ((facebookHomeUrl + "/?_rdr").equals(webViewUrl) || (facebookHomeUrl + "/").equals(webViewUrl) || (facebookHomeUrl + "/home.php").equals(webViewUrl)) {   // 已在首页，不后退
                return false;
            } else {
                webView.goBack();
                updateNavButtons();
                return true;
            }
        }else {
            LogManager.log(getContext(),"webView " + (webView == null ? "is null" : "not null"));
            LogManager.log(getContext(), "webView not can back");
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //帮助页-点击facebook图标按钮
            case R.id.login_facebook:
                // Marks the tutorial as passed (saved, so later starts open the browser) and builds
                // or shows the browser panel.
                loginState = LOGIN_STATE_WEBVIEW;
                User.getInstance(getContext()).setHasShowFacebookVideoDialog(true);
                User.getInstance(getContext()).save(getContext());
                showByState();
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click login facebook", "");
                break;
            // Back closes an open extra WebView before it ever steps back through the main
            // WebView's history.
            case R.id.nav_back_layout:
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click back", "");
                if (contentPanel.getVisibility() == View.VISIBLE) {
                    clearExtraWebViews();
                    break;
                }
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    updateNavButtons();
                }
                break;
            case R.id.nav_forward_layout:
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click forward", "");
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                    updateNavButtons();
                }
                break;
            case R.id.nav_home_layout:
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click home", "");
                if (contentPanel.getVisibility() == View.VISIBLE) {
                    clearExtraWebViews();
                }
                // showByState runs first so the browser panel returns even from the error page,
                // and so webView exists before it is used. Clearing history makes the home page
                // the first entry again.
                loginState = LOGIN_STATE_WEBVIEW;
                showByState();
                webView.clearHistory();
                webView.loadUrl(facebookHomeUrl);
                updateNavButtons();
                break;
            case R.id.nav_refresh_layout:
            case R.id.refresh:
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click refresh", "");
                if (contentPanel.getVisibility() == View.VISIBLE) {
                    clearExtraWebViews();
                }
                // The shared path for the nav refresh button and the error page's refresh button:
                // both return to the browser panel and reload the current page.
                loginState = LOGIN_STATE_WEBVIEW;
                showByState();
                webView.reload();
                updateNavButtons();
                break;
            case R.id.setting:
                AnalyticsUtil.logEventWithParam(getContext(), "facebook_web", "click setting", "");
                try {
                    // Opens the system Wi-Fi settings as a new task. If no activity can handle the
                    // intent, the exception is printed and ignored.
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected in this fragment would
        // never be called.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isAdded()){
            return;
        }
        // The item id 3 is the value matched in onOptionsItemSelected. The item appears only when
        // ads are still shown and removal is offered.
        if (!PurchaseManager.isAdRemoved(getContext()) && AdConfig.isRemoveAdEnabled()) {
            MenuItem item = menu.add(0, 3, 0, R.string.remove_ad);
            item.setIcon(R.drawable.ic_remove_ad);
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent.
        rootView = inflater.inflate(R.layout.fragment_facebook, null);
        // Paired with the unregister call in onDestroy. All the onEventMainThread handlers below
        // run on the main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A restored nonzero state wins over the default choice in showByState. For example, a
        // saved 3 brings the error page back.
        if (savedInstanceState != null) {
            int loginState = savedInstanceState.getInt("state");
            if (loginState != 0) {
                this.loginState = loginState;
            }
        }
        Bundle bundle = getArguments();
        // getArguments must not be null; newInstance always sets a Bundle. A missing "fromLink"
        // gives null, which takes the else branch.
        pendingLink = bundle.getString("fromLink");
        if (!TextUtils.isEmpty(pendingLink)) {
            loginState = LOGIN_STATE_WEBVIEW;
            showByState();
            if (pendingLink != null && pendingLink.contains("https://www")) {
                pendingLink = pendingLink.replace("https://www", "https://m");
            }
            // Without a stored cookie the home page loads for login and the link stays queued
            // until saveLoginCookie reposts it.
            if (TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
                webView.loadUrl(facebookHomeUrl);
            } else {
                webView.loadUrl(pendingLink);
                pendingLink = "";
            }
        } else {
            showByState();
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from reaching a WebView that is about to be destroyed.
        // The static callback is cleared after the WebView is gone.
        EventBus.getDefault().unregister(this);
        Glide.get(getContext()).clearMemory();
        destroyWebView();
        clearWebViewCallback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowHowToEvent event){
        // Only type 1 applies to this fragment, and the view must exist. This event switches to
        // the help tutorial.
        if (event.type == 1 && messageHandler != null && rootView != null) {
            loginState = LOGIN_STATE_HELP;
            showByState();
            AnalyticsUtil.logEvent(getContext(), "facebook_web", "点击查看howtoFacebook");
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getContext()).clearMemory();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Id 3 is the remove-ad item added in onCreateOptionsMenu. The method returns true for
        // every item, which marks all selections as handled here.
        if (id == 3) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).removeAds();
            }
            AnalyticsUtil.logEventWithParam(getActivity(), "首页", "点击remove ad", "");
        }
        return true;
    }
    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
        // needReload turns false only when the fragment pauses while the top bar shows a load
        // below 100. For example, pausing at 40% makes the next onResume reload.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE && progressBar.getProgress() < 100) {
            needReload = false;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
        if (!needReload) {
            if (webView != null) {
                webView.reload();
            }
        }
        // Reset after each resume, so a pause after a complete load does not reload the page.
        needReload = true;
        // With no cookie, the main WebView goes to home for login only when it shows no page yet,
        // so a login form or page in progress survives; any queued link stays in pendingLink.
        if (TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
            if (webView != null) {
                if (TextUtils.isEmpty(webView.getUrl())) {
                    webView.loadUrl(facebookHomeUrl);
                }
                return;
            }
        }
        if (!TextUtils.isEmpty(pendingLink)) {
            webView.loadUrl(pendingLink);
            pendingLink = "";
        }
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreateView, where only a nonzero value replaces the default.
        savedInstanceState.putInt("state", loginState);
    }
    private void setUrlText(String url) {
        try {
            if (url != null && url.contains("//")) {
                String[] list = url.split("//");
                urlInput.setText(Html.fromHtml("<font color=\"#6DE86D\">" + list[0] + "//</font><font color=\"#EDEDED\">" + list[1] + "</font>"));
            } else {
                urlInput.setText(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            urlInput.setText(url);
        }
        // The second address field is updated only with a non-empty URL, so it never goes blank.
        if (!TextUtils.isEmpty(url)){
            newUrlInput.setText(url);
        }
    }
    private void openExtraWebView(String url) {
        // Shows a link that leaves Facebook in a new WebView stacked in contentPanel, leaving the
        // main page and its history untouched. Back, or the refresh and home buttons, closes it
        // through clearExtraWebViews.
        if (contentPanel != null) {
            contentPanel.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.nav_back_layout).setOnClickListener(this);
            navBackImage.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp_checked);
            //一个新的webView
            WebView webView = new NestedScrollWebView(getActivity());
            if (Build.VERSION.SDK_INT == 16) {
                try {
                    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            webView.setVerticalScrollBarEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setUseWideViewPort(true);   // 设置此属性，可以能使WebView支持HTML的<Meta>方法
            webView.getSettings().setLoadWithOverviewMode(true);       // 缩放至屏幕大小
            webView.getSettings().setUseWideViewPort(true);           // 设置此属性，可以能使WebView支持HTML的<Meta>方法
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);           // 设置此属性，可以能使WebView支持HTML的<Meta>方法
            webView.getSettings().setLoadWithOverviewMode(true);      // 缩放至屏幕大小
            webView.setWebChromeClient(new ChromeClient());
            // Every navigation stays inside this extra WebView instead of being passed to the
            // system.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;

                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The back arrow stays checked while the panel is open, because back closes
                    // it.
                    navBackImage.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp_checked);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    assistProgressBar.setVisibility(View.VISIBLE);
                }

            });
            // This replaces the ChromeClient set a few lines above, so ProgressChromeClient, which
            // holds this fragment, gets this view's progress events.
            webView.setWebChromeClient(new ProgressChromeClient(this));
            webView.loadUrl(url);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentPanel.addView(webView);
        }
    }
    /**
     * Sets the folded agent text and attaches listeners again on every call. The tip icon's
     * listener receives this fragment.
     */
    private void setUserAgentText(String url) {
        try {
            userAgentText.setText(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userAgentText.setClickListener(new UserAgentClickListener(this)
        );
        loginTipImage.setOnClickListener(new ReloadClickListener(this));
    }
    /**
     * Only "index" is stored. onCreateView reads "fromLink", which stays absent unless some other
     * caller adds it to the arguments.
     */
    public static FacebookFragment newInstance(int index) {
        FacebookFragment f = new FacebookFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }
    /**
     * 将格式化文字中的高亮部分设为蓝色粗体
     */
    private void setHighlightText(TextView textView, int formatResId, int highlightResId) {
        try {
            // The highlight is uppercased and used as a regex on the formatted text; the first
            // match gets the blue bold spans. For example, format "Tap %s" with label "browser"
            // gives "Tap BROWSER", styled from 4 to 11. If the label is not valid as a regex, the
            // catch sets the same text without styling.
            String highlight = getString(highlightResId).toUpperCase();
            String text = getString(formatResId, highlight);
            SpannableString spannableString = new SpannableString(text);
            Matcher matcher = Pattern.compile(highlight).matcher(text);
            if (matcher.find()) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#01579B")), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            } else {
                textView.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView.setText(getString(formatResId, getString(highlightResId).toUpperCase()));
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_facebook;
    }
    @Override
    public void initData() {
    }
    @Override
    public void initView() {
    }
    /**
     * Handles downloads the page itself starts. A URL whose extension can't be found is ignored;
     * otherwise the download dialog opens with the media type looked up from that extension.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            DebugLog.logInfo("url = " + url);
            DebugLog.logInfo("userAgent = " + userAgent);
            DebugLog.logInfo("contentDisposition = " + contentDisposition);
            DebugLog.logInfo("mimetype = " + mimetype);
            DebugLog.logInfo("size = " + Formatter.formatFileSize(getContext(), contentLength));
            String fileExtension = AppUtils.getFileExtensionFromUrl(url);
            if (TextUtils.isEmpty(fileExtension)) {
                return;
            }
            int mediaType = MediaTypeChecker.getInstance().getMediaType(fileExtension);
            // The main WebView's current URL and title go with the request even when the download
            // starts elsewhere.
            DownloadHelper2.getInstance().showDownloadDialogOnUi(getActivity(), url,
                    webView.getUrl(), mediaType, mimetype, contentDisposition, webView.getTitle(), "");
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "download from intent listener");
        }
    }
    /**
     * Drives the top progress bar and refreshes the nav icons on the main WebView.
     * openExtraWebView installs it and then replaces it.
     */
    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // The bar is hidden only at 100. Any lower value shows it at that level, which onPause
            // reads to decide on a reload.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                updateNavButtons();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        }
        @Override
        public Bitmap getDefaultVideoPoster() {
            // The app icon is used when the platform supplies no default video poster.
            if (super.getDefaultVideoPoster() == null) {
                return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher_fb_download);
            } else {
                return super.getDefaultVideoPoster();
            }
        }
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            updateNavButtons();
        }
    }
    /**
     * Methods called by the injected scripts on a WebView worker thread. Each one first checks
     * isFacebookPage, then only posts a handler message.
     */
    private class JavascriptBridge {
        @JavascriptInterface
        public void processImage(String imageUrlJson) {
            if (!isFacebookPage()) {
                return;
            }
            DebugLog.logInfo("processImage:" + imageUrlJson);
            if (imageUrlJson == null) {
                return;
            }
            if (imageUrlJson.contains("\\3a ")) {
                imageUrlJson = imageUrlJson.replace("\\3a ", ":");
            }
            if (imageUrlJson.contains("\\3d ")) {
                imageUrlJson = imageUrlJson.replace("\\3d ", "=");
            }
            if (imageUrlJson.contains("\\26 ")) {
                imageUrlJson = imageUrlJson.replace("\\26 ", "&");
            }
            Pattern pattern = Pattern.compile("background-image: url\\('(.*?)'\\);background-repeat");
            Matcher matcher = pattern.matcher(imageUrlJson);
            String url = imageUrlJson;
            if (matcher.find()) {
                url = matcher.group(1);
            }
            sendDownloadUrlMessage(url);
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "download from java script");
        }
        @JavascriptInterface
        public void processVideo(String imageUrlJson, String id) {
            if (!isFacebookPage()) {
                return;
            }
            // The A/B flag decides the message kind: a plain URL message, or a VideoLinkBean that
            // pairs the link with its id.
            if (AbTestUtil.isPayDialogEnabled(getContext())){
                sendDownloadUrlMessage(imageUrlJson);
            }else {
                VideoLinkBean videoLinkBean = new VideoLinkBean(imageUrlJson, id);
                sendVideoMessage(videoLinkBean);
            }
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "download from java script -- processVideo(downloadLink,id)");
        }
        /**
         * Single-argument form for scripts that pass only the link. It always posts a plain URL
         * message.
         */
        @JavascriptInterface
        public void processVideo(String imageUrlJson) {
            if (!isFacebookPage()) {
                return;
            }
            sendDownloadUrlMessage(imageUrlJson);
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "download from java script -- processVideo(downloadLink)");
        }
        /**
         * Same cleanup and style parsing as the one-argument form. The image message also carries
         * the publisher name, with null turned into "".
         */
        @JavascriptInterface
        public void processImage(String imageUrlJson, String publisherName) {
            if (!isFacebookPage()) {
                return;
            }
            DebugLog.logInfo("processImage--:" + imageUrlJson);
            DebugLog.logInfo("publisherName--:" + publisherName);
            if (imageUrlJson == null) {
                return;
            }
            if (imageUrlJson.contains("\\3a ")) {
                imageUrlJson = imageUrlJson.replace("\\3a ", ":");
            }
            if (imageUrlJson.contains("\\3d ")) {
                imageUrlJson = imageUrlJson.replace("\\3d ", "=");
            }
            if (imageUrlJson.contains("\\26 ")) {
                imageUrlJson = imageUrlJson.replace("\\26 ", "&");
            }
            Pattern pattern = Pattern.compile("background-image: url\\('(.*?)'\\);background-repeat");
            Matcher matcher = pattern.matcher(imageUrlJson);
            String url = imageUrlJson;
            if (matcher.find()) {
                url = matcher.group(1);
            }
            if (publisherName == null) {
                publisherName = "";
            }
            sendImageMessage(url, publisherName);
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "download from java script -- processImage");
        }
    }
    /**
     * Client of the main WebView: it injects scripts, tracks the current URL and login, and routes
     * links between the main WebView, the download handler and the extra panel.
     */
    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // onLoadResource fires for every subresource, so the seven scripts are injected many
            // times per Facebook page and must tolerate running again.
            if (webView != null&&!TextUtils.isEmpty(webView.getUrl())) {
                if (webView.getUrl().toLowerCase().contains("facebook.com")) {
                        AnalyticsUtil.logEvent(getContext(), "facebook_web",
                                "download from onLoadResource");
                        setUrlText(view.getOriginalUrl());
                        webView.loadUrl(JsScripts.getFirstInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getSecondInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getThirdInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getFourthInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getFifthInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getSixthInjectScript(getContext()));
                        webView.loadUrl(JsScripts.getSeventhInjectScript(getContext()));
                }
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Updated before the bridges can fire for the new page, so isFacebookPage judges the
            // page that has just finished.
            currentPageUrl = url;
            if ((facebookHomeUrl + "/").equals(url) && TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
                AnalyticsUtil.logEventWithParam(getContext(), "登录", "登录数", "");
            }
            if (url != null && url.contains("login")) {
                AnalyticsUtil.logEventWithParam(getContext(), "登录", "登录成功数", "");
            }
            // On the feed page, the whole document's HTML is passed to java_obj.getSource so
            // SourceHandler can pull out the account id and name.
            if ((facebookHomeUrl + "/?_rdr").equals(url) || (facebookHomeUrl + "/home.php").equals(url) || (facebookHomeUrl + "/").equals(url)) {
                String loadCommand = "javascript:window.java_obj.getSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');";
                view.loadUrl(loadCommand);
            }
            progressBar.setVisibility(View.GONE);
            updateNavButtons();
            // Called on every finished page. It does nothing until the page holds a c_user cookie.
            saveLoginCookie(url);
            // The page-finished script is injected only on Facebook pages, judged by the WebView's
            // current URL.
            if (webView != null&&!TextUtils.isEmpty(webView.getUrl())) {
                if (webView.getUrl().toLowerCase().contains("facebook.com")) {
                    webView.loadUrl(JsScripts.getPageFinishedScript(getContext()));
                }
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            currentPageUrl = url;
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String
                description, String failingUrl) {
            AnalyticsUtil.logEvent(getContext(), "facebook_web",
                    "on received error code = " + errorCode);
            // Any reported error replaces the browser with the network error page. The refresh
            // button there brings the browser back.
            loginState = LOGIN_STATE_ERROR;
            showByState();
        }
        /**
         * Every link is handled here and true is always returned. The cases are: empty goes home;
         * ".mp4" with a known extension is downloaded; a facebook.com URL without "u=http" loads
         * in place; anything else opens in the extra panel.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                webView.loadUrl(facebookHomeUrl);
                updateNavButtons();
                return true;
            }
            if (url.toLowerCase().contains(".mp4")) {
                // An ".mp4" URL with no readable extension is loaded only if it is a facebook.com
                // page. Otherwise it is dropped, since true is returned without loading.
                if (TextUtils.isEmpty(AppUtils.getFileExtensionFromUrl(url))) {
                    if (url.toLowerCase().contains("facebook.com") && !url.toLowerCase().contains("u=http")) {
                        view.loadUrl(url);
                        updateNavButtons();
                        return true;
                    }
                    return true;
                }
                AnalyticsUtil.logEvent(getContext(), "facebook_web",
                        "download from should override url loading");
                sendDownloadUrlMessage(url);
                DebugLog.logInfo(" url = " + url);
                return true;
            }
            // "u=http" excludes redirect links that carry a target URL. For example,
            // ".../l.php?u=https%3A..." contains "u=http" and so opens in the extra panel.
            if (url.toLowerCase().contains("facebook.com") && !url.toLowerCase().contains("u=http")) {
                view.loadUrl(url);
                updateNavButtons();
                return true;
            }
            openExtraWebView(url);
            return true;
        }
    }
    private void sendVideoMessage(VideoLinkBean videoLinkBean) {
        // Message.obtain draws from the shared pool. The handler runs the message on its own
        // thread, whichever thread calls this.
        Message message = Message.obtain();
        message.what = MSG_DOWNLOAD_VIDEO;
        message.obj = videoLinkBean;
        messageHandler.sendMessage(message);
    }
    private void sendImageMessage(String downloadLink, String publisherName) {
        Message message = Message.obtain();
        message.what = MSG_DOWNLOAD_IMAGE;
        // Image messages carry a Bundle instead of obj, because two strings travel together.
        Bundle bundle = new Bundle();
        bundle.putString("downloadImgLink", downloadLink);
        bundle.putString("publisherName", publisherName);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }
    private void sendDownloadUrlMessage(String string) {
        Message message = Message.obtain();
        message.what = MSG_DOWNLOAD_URL;
        message.obj = string;
        messageHandler.sendMessage(message);
    }
    /**
     * 收到通知后清除Cookie
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FbLogoutEvent event){
        // Fired from elsewhere to log the user out of the browser.
        clearCookies();
    }
    /**
     * 收到通知后切换到WebView页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowBrowserEvent event){
        // Lets other screens bring up the browser panel, building the WebView if needed.
        loginState = LOGIN_STATE_WEBVIEW;
        showByState();
    }
    /**
     * 收到通知后刷新menu
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MenuRefreshEvent event){
        invalidateMenu();
    }
    /**
     * 收到链接后在WebView中打开，未登录时先加载首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrivateLinkEvent privateLinkEvent){
        // The browser panel is shown first so webView exists before loadUrl.
        loginState = LOGIN_STATE_WEBVIEW;
        showByState();
        DebugLog.logInfo("*********** event.url:" + privateLinkEvent.url);
        String dowLoad=privateLinkEvent.url;
        if (dowLoad != null && dowLoad.contains("https://www")) {
            dowLoad = dowLoad.replace("https://www", "https://m");
        }
        // Without a cookie the link waits in pendingLink while home loads for login, and
        // saveLoginCookie reposts it afterwards.
        if (TextUtils.isEmpty(User.getInstance(getContext()).getUserFBCookie())) {
            pendingLink=dowLoad;
            webView.loadUrl(facebookHomeUrl);
            DebugLog.logInfo("*********** fbCookie");
        } else {
            DebugLog.logInfo("*********** loadUrl");
            // In the background the link is only queued, and onResume loads it when the fragment
            // returns.
            if (MainActivity.isForeground){
                webView.loadUrl(dowLoad);
                pendingLink="";
            }else {
                pendingLink=dowLoad;
            }
        }
    }
    /**
     * Receives the feed page's HTML from the getSource command run in onPageFinished.
     */
    final class SourceHandler {
        @JavascriptInterface
        public void getSource(String html) {
            if (!isFacebookPage()) {
                return;
            }
            // The HTML is parsed only when all three markers are present, so other pages that call
            // this are ignored.
            if (TextUtils.isEmpty(html) || !html.contains("use strict") || !html.contains("CurrentUserInitialData")
                    || !html.contains("MRequestConfig")) {
                return;
            }
            try {
                // getString throws when a key is missing. If NAME is absent, the account id is
                // already set in memory but save is skipped, and the exception is ignored.
                JSONObject obj = TextUtil.parseInitialDataJson(html);
                if (obj != null) {
                    User.getInstance(getContext()).setFbUserAccountID(obj.getString("ACCOUNT_ID"));
                    String userName = TextUtil.unescapeUnicode(obj.getString("NAME"));
                    User.getInstance(getContext()).setFbUserName(userName);
                    User.getInstance(getContext()).save(getContext());
                }
            } catch (JSONException e) {
            }
        }
    }

}
