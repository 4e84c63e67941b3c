/*
 * WebViewClient that watches resource loads for Instagram GraphQL query URLs. When one loads, it
 * parses the WebView cookies for that URL. If the parsed Cookie says it can fetch data, it stops
 * loading and passes the cookie to the CookieCallback. Navigation by string URL is loaded in the
 * same WebView, and the request-based overload keeps the default behaviour.
 */
package com.dralavia.videodownloaderforinstagram.util;

import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralavia.videodownloaderforinstagram.vo.Cookie;

class UserLoginManagerClosure extends WebViewClient {
    final LoginRemindHelper helper; // inner class 外部实例引用
    final LoginRemindHelper.CookieCallback callback;

    UserLoginManagerClosure(LoginRemindHelper loginRemindHelper, LoginRemindHelper.CookieCallback cookieCallback) {
        helper = loginRemindHelper;
        callback = cookieCallback;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        // Only GraphQL query loads start a cookie check; all other resources pass through
        // untouched.
        if (url.contains("https://www.instagram.com/graphql/query/")) {
            Cookie cookieVo = Cookie.parseCookie(CookieManager.getInstance().getCookie(url));
            if (cookieVo.isSupportGetData()) {
                // Loading stops only once a usable cookie is found; otherwise the page keeps
                // loading and later queries are checked again.
                webView.stopLoading();
                if (callback != null) {
                    callback.onCookieReceived(cookieVo);
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true after loadUrl keeps navigation inside this WebView.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
