/*
 * Loads a URL in a WebView with an optional title bar and reacts to how the page was opened. The
 * static isLoadLocal switch, set by the caller before starting, decides whether links stay in this
 * WebView and whether addParam appends id, state, accountType and token; onCreate reads it and
 * clears it. tag, read once in onCreate, makes finish continue to MainActivity for
 * "WelcomeActivity" and, for "Msg" with a MessageBean, triggers a read report. The back key walks
 * the WebView history before closing the page.
 */
package com.quadanix.mirinix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quadanix.savelo.R;
import com.quadanix.mirinix.base.BaseActivity;
import com.quadanix.mirinix.bean.MessageBean;
import com.quadanix.mirinix.config.HttpConfig;
import com.quadanix.mirinix.imp.YdRequestCallback;
import com.quadanix.mirinix.utils.HttpClientUtils;
import com.quadanix.mirinix.utils.SPUtils;

/**
 * 网页
 * <p/>
 * extra：url、title（为空时用网页标题）、TAG（"WelcomeActivity" 离开时进入 MainActivity；"Msg" 上报消息已读）、
 * isGone（隐藏标题栏）、id / state / accountType（拼到 url 上）
 */
public class WebViewActivity extends BaseActivity implements YdRequestCallback {

    /**
     * 启动前设为 true：链接在本页打开，并给 url 拼上 id、state、accountType 和 token。每次打开后复位为 false
     */
    public static boolean isLoadLocal = false;

    private WebView mWebView;
    private TextView mTitle;
    private String tag;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quadanix_webview);
        Intent intent = getIntent();
        tag = intent.getStringExtra("TAG");
        mTitle = (TextView) findViewById(R.id.mirinix_common_title);
        // Final so the chrome client can test it later; an empty title lets the page's own title
        // fill the bar.
        final String title = intent.getStringExtra("title");
        mTitle.setText(title);
        findViewById(R.id.mirinix_common_back).setOnClickListener(this);
        if (intent.getBooleanExtra("isGone", false)) {
            findViewById(R.id.rl_title_bar).setVisibility(View.GONE);
        }

        mWebView = (WebView) findViewById(R.id.quadanix_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    mTitle.setText(pageTitle);
                }
            }
        });
        String url = intent.getStringExtra("url");
        if (isLoadLocal) {
            // Cleared at once, so any later launch uses the default behaviour unless the caller
            // sets the flag again.
            isLoadLocal = false;
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every followed link inside
                    // this WebView.
                    view.loadUrl(url);
                    return true;
                }
            });
            url = addParam(url, "id", intent.getStringExtra("id"));
            url = addParam(url, "state", intent.getStringExtra("state"));
            url = addParam(url, "accountType", intent.getStringExtra("accountType"));
            // 已带 token 的地址（调用方自己拼过）不再重复
            if (url != null && !url.contains("token=")) {
                url = addParam(url, "token", SPUtils.get(this, "token", "").toString());
            }
        }
        // Without a url extra, nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }

        // 从消息列表打开时，和 MessageDetailsActivity 一样上报已读
        MessageBean bean = (MessageBean) intent.getSerializableExtra("MessageBean");
        if ("Msg".equals(tag) && bean != null) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("purId", bean.purId);
            // Sent with flag 1; the reply is ignored, since all request callbacks here are empty.
            HttpClientUtils.getInstance().sendHttpRequest(this, HttpConfig.QUADANIX_ADD_IS_LOOK, params, this, 1);
        }
    }

    /**
     * 值为空时不拼
     */
    private static String addParam(String url, String name, String value) {
        // Values are appended as given, without URL encoding.
        if (url == null || TextUtils.isEmpty(value)) {
            return url;
        }
        // No "?" yet gives "?". A URL ending in "?" or "&" gets no separator, and any other gets
        // "&". For example, "a?x=1" plus token "t" gives "a?x=1&token=t".
        String separator = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + name + "=" + value;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited in the WebView; only with no history left does
        // the key close the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // 启动页的广告看完后进入首页
        if ("WelcomeActivity".equals(tag)) {
            // The back key, the title-bar back button and any other finish call all pass through
            // here, so each of them opens MainActivity for this tag.
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void requestSuccess(String data, long flag) {
    }

    @Override
    public void requestFail(String errmsg, String code, long flag) {
    }

    @Override
    public void requestError(String msg) {
    }
}
