package com.selnenia.gosawa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selnenia.gosawa.host.AppHost;
import com.selnenia.gosawa.local.LocalDataProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTestBase {

    private static final String ORDER_URL = "https://www.shop.example/connect/orderCreate";
    private static final String CART_URL = "https://www.shop.example/payment/cart";

    /** Logged in: the chosen option is bought; the order page's reply and the cart page are handled; the order and coupon then show in My orders and My coupons. */
    @Test
    public void buyNowPlacesOrderAndCoupon() throws Exception {
        ShoppingActivity shop = ShoppingTest.openDeal(loggedInMain(), 0);
        ((ViewGroup) shop.findViewById(R.id.linearlayout_options)).getChildAt(1).performClick();
        shop.findViewById(R.id.shopping_buy_now).performClick();
        PaymentWebActivity payment = (PaymentWebActivity) AppHost.followStarted();
        WebView web = ShoppingTest.shown(payment.getWindow().getDecorView(), WebView.class);

        String order = orderPage(payment);
        ((PaymentWebActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT")).showHTML(body(order));
        assertEquals(CART_URL, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, ORDER_URL);
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertTrue(page("/payment/cart", null).contains("Pizza Night for Two - Voucher for two"));
        shadowOf(web).getWebViewClient().onPageFinished(web, CART_URL);
        assertTrue(web.isShown());
        assertEquals(View.GONE, ((ViewGroup) web.getParent()).getChildAt(1).getVisibility());

        Activity orders = AppHost.launch(MyOrdersActivity.class, null);
        assertTrue(AppHost.waitFor(() -> AppHost.screen(orders).contains("Pizza Night for Two - Voucher for two")));
        Activity coupons = AppHost.launch(MyCouponsActivity.class, null);
        assertTrue(AppHost.waitFor(() -> AppHost.screen(coupons).contains("Pizza Night for Two - Voucher for two")));
    }

    /** Logged out: Buy now asks to log in; Cancel stays on the deal, Login closes it and the list's screen goes back to Login. */
    @Test
    public void loggedOutBuyNowAsksToLogIn() {
        LoginActivity login = AppHost.launch(LoginActivity.class, null);
        login.findViewById(R.id.container_header_end).performClick();
        Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null);
        MainActivity main = AppHost.launch(MainActivity.class, next[0]);
        ShoppingActivity shop = ShoppingTest.openDeal(main, 0);

        shop.findViewById(R.id.shopping_buy_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(shop.isFinishing());
        assertNull(AppHost.nextStarted());

        shop.findViewById(R.id.shopping_buy_now).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        shadowOf(main).receiveResult(shop.getIntent(), Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    /** The option shown checked is the one paid for: the first by default, else the one tapped. */
    @Test
    public void chosenOptionIsCarriedToPayment() {
        ShoppingActivity shop = ShoppingTest.openDeal(loggedInMain(), 0);
        shop.findViewById(R.id.shopping_buy_now).performClick();
        assertEquals("1011", AppHost.nextStarted().getStringExtra("priceId"));
        ((ViewGroup) shop.findViewById(R.id.linearlayout_options)).getChildAt(1).performClick();
        shop.findViewById(R.id.shopping_buy_now).performClick();
        assertEquals("1012", AppHost.nextStarted().getStringExtra("priceId"));
    }

    /** A refusal on the order page (an option the shop no longer sells) shows the shop's message and closes the payment. */
    @Test
    public void refusedOrderShowsMessageAndCloses() throws Exception {
        login(AppHost.launch(LoginActivity.class, null), EMAIL, PASSWORD);
        PaymentWebActivity payment = AppHost.launch(PaymentWebActivity.class,
                new Intent(AppHost.app(), PaymentWebActivity.class).putExtra("priceId", "9999"));
        WebView web = ShoppingTest.shown(payment.getWindow().getDecorView(), WebView.class);
        PaymentWebActivity.MyJavaScriptInterface bridge = (PaymentWebActivity.MyJavaScriptInterface) shadowOf(web).getJavascriptInterface("HTMLOUT");
        String page = body(orderPage(payment));
        // the page calls the bridge on the WebView's JavaScript thread, not the UI thread
        Thread script = new Thread(() -> {
            try {
                bridge.showHTML(page);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        script.start();
        script.join();
        assertTrue(AppHost.waitFor(payment::isFinishing));
        assertEquals("This buying option is no longer available", ShadowToast.getTextOfLatestToast());
        assertTrue(payment.isFinishing());
    }

    /** The order page as the WebView gets it: the app's post of the saved user id and the intent's priceId. */
    private String orderPage(PaymentWebActivity payment) throws IOException {
        return page("/connect/orderCreate", "userId=" + LocalDataProvider.getInstance(payment).getUserID()
                + "&priceId=" + payment.getIntent().getStringExtra("priceId") + "&apiAccessKey=API_ACCESS_KEY_PLACEHOLDER");
    }

    private static String body(String html) {
        return html.substring(html.indexOf("<body>") + 6, html.indexOf("</body>"));
    }

    /** A page the WebView loads from the stand-in shop, with the cookies the app handed to the WebView. */
    private String page(String path, String post) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        http.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(server.getBaseUrl()));
        if (post != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(post.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
