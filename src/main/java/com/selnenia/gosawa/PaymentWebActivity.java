/*
 * Creates an order for one price through a web page, then shows the payment cart in a WebView.
 * onCreate copies the app's session cookies into the WebView and POSTs the user id, price id and
 * access key to the order-create URL. It also wraps the WebView in a LoadingView below a close
 * header. When the order page finishes loading, the WebView is hidden and the cart is loaded, and
 * when the cart finishes, the overlay is hidden and the WebView shown. Page script can also report
 * a JSON result through the HTMLOUT bridge, which either loads the cart or shows a message and
 * closes the screen.
 */
package com.selnenia.gosawa;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selnenia.gosawa.local.LocalDataProvider;
import com.selnenia.gosawa.server.ServerDataProvider;
import com.selnenia.gosawa.widgets.Header;
import com.obtalia.reloaded.ui.loadingview.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentWebActivity extends BaseActivity {
    private LoadingView mLoadingView;
    private WebView webView;

    /**
     * Compared by exact string equality in onPageFinished, so a redirect or an added query string
     * on either URL stops its branch from running.
     */
    private String cartURL = "https://www.shop.example/payment/cart";

    private String createOrderURL = "https://www.shop.example/connect/orderCreate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
                true);

        // Exposes showHTML to page JavaScript as window.HTMLOUT; this needs JavaScript enabled
        // above.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

        // Cookies must be in place before postUrl below so that the order request carries the
        // session.
        setupCookie();

        WebViewClient myWebClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect loads in this same WebView instead of leaving the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reaching the cart takes two steps: the order page finishes, is hidden and swaps
                // to the cart, and only when the cart finishes is the WebView shown.
                if (url.equals(cartURL)) {
                    mLoadingView.hide();
                    webView.setVisibility(View.VISIBLE);
                } else if (url.equals(createOrderURL)) {
                    webView.setVisibility(View.INVISIBLE);
                    webView.loadUrl(cartURL);
                }
            }
        };
        webView.setWebViewClient(myWebClient);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Alerts are logged and confirmed at once, so no dialog appears and the page
                // script goes on.
                Log.v("jsAlert", message);
                result.confirm();
                return true;
            }

        });

        // Form body of key=value pairs joined by &; a missing priceId extra becomes the text null.
        String post = "userId=" + LocalDataProvider.getInstance(this).getUserID() + "&priceId=" + getIntent().getStringExtra("priceId") +"&apiAccessKey=" + "API_ACCESS_KEY_PLACEHOLDER";
        webView.postUrl(createOrderURL,
                post.getBytes());

        final RelativeLayout attached = LoadingView.attachToLoneView(webView);
        // The cast expects the LoadingView to be the second child of the wrapper.
        mLoadingView = (LoadingView) attached.getChildAt(1);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);

        Header header = new Header(this);
        header.setStartText(R.string.close);
        header.setOnStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        header.setMiddleText(R.string.shopping_buy_now);

        content.addView(header);
        content.addView(attached);
        setContentView(content);
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        @SuppressWarnings("unused")
        public void showHTML(String html) throws JSONException {
            // Lazily matches from the first { to a } that is not followed, after any whitespace,
            // by another }, so one level of nesting survives. For example, in {"a":{"b":1}} the
            // inner } is followed by } and is skipped, giving the group "a":{"b":1}.
            Pattern p = Pattern.compile("\\{(.*?)\\}(?!\\s*\\})\\s*", Pattern.DOTALL);
            Matcher m = p.matcher(html);
            if (m.find()) {
                html = m.group(1);
            } else {
                // With no braces the text becomes {}, getString then throws, and status stays -1
                // with an empty message.
                html = "";
            }
            html = "{" + html + "}";
            String status = "-1";
            String msg = "";
            try {
                JSONObject responseJson = new JSONObject(html);
                // status is read before msg, so a reply with status 1 and no msg still counts as
                // ordered.
                status = responseJson.getString("status");
                msg = responseJson.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final boolean ordered = status.equals("1");
            final String message = msg;
            // The page calls this on the JavaScript bridge thread; the WebView and the toast are
            // used on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Success loads the cart. Any other status, including a parse failure, shows
                    // the message, which may be empty, and closes the screen.
                    if (ordered) {
                        webView.loadUrl(cartURL);
                    } else {
                        Toast.makeText(PaymentWebActivity.this, message, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies each cookie from the shared server cookie store into the WebView's CookieManager as
     * "name=value; domain=...", keyed by the cookie's domain. A null or empty store leaves the
     * WebView cookies unchanged.
     */
    public void setupCookie() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        if (ServerDataProvider.getInstance(this).getCookieStore() != null) {
            cookies = ServerDataProvider.getInstance(this).getCookieStore()
                    .getCookies();
        }
        if (!cookies.isEmpty()) {
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            for (Cookie sessionCookie : cookies) {
                String cookieString = sessionCookie.getName() + "="
                        + sessionCookie.getValue() + "; domain="
                        + sessionCookie.getDomain();
                cookieManager.setCookie(sessionCookie.getDomain(), cookieString);
                CookieSyncManager.getInstance().sync();
            }
        }
    }

}
