/*
 * Shows the payment page for one order inside a WebView. The order number from the launching
 * Intent's "order_num" extra is appended to AppConfig.ALIPAY_URL. The page loads only when that
 * number is non-empty. Before loading, the first cookie in HttpUtils.cookieStore is written to the
 * WebView's cookie manager for that URL, so the page request carries the HTTP client's session.
 * onCreate binds the WebView in initId before initData uses it.
 */
package com.galdavo.okcityb.alipys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdavo.okcityb.R;
import com.galdavo.okcityb.utils.AppConfig;
import com.galdavo.okcityb.utils.HttpUtils;

import org.apache.http.cookie.Cookie;

public class AlipayActivity extends ActionBarActivity implements View.OnClickListener {

    String url = "";
    private WebView webViewLicense;
    private Toolbar toolbar;
    private String order_num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay);
        initId();
        initData();
    }

    private void initSetWebViewLicense() {
        webViewLicense.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });
    }

    private void initData() {
        // The Intent is read first because the later steps depend on url and order_num.
        initGetIntetn();
        initSetWebViewLicense();
        initWebViewAlipay();
    }

    private void initGetIntetn() {
        order_num = getIntent().getStringExtra("order_num");
        url = AppConfig.ALIPAY_URL + order_num;
    }

    private void initWebViewAlipay() {
        if (!order_num.equals("")) {
            initWeb();
        }
    }

    private void initId() {
        webViewLicense = (WebView) findViewById(R.id.webViewLicense);
    }

    @Override
    public void onClick(View v) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb() {
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webViewLicense.setWebViewClient(new WebViewClient());
        webViewLicense.getSettings().setJavaScriptEnabled(true);
        // Hand the session cookie from the HTTP client over to the WebView
        String oldCookie = HttpUtils.cookieStore.getCookies().get(0).getName() + "=" + HttpUtils.cookieStore.getCookies().get(0).getValue() + ";";
        // Only the first stored cookie is copied, as a single "name=value;" pair. It is set before
        // loadUrl so that the first page request already includes it.
        CookieSyncManager.createInstance(AlipayActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, oldCookie);
        webViewLicense.loadUrl(url);
        // sync() flushes the cookie manager's in-memory cookies to its persistent store.
        CookieSyncManager.getInstance().sync();
        webViewLicense.onResume();
    }
}
