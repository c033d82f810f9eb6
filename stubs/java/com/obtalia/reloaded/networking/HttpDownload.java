// Replacement for the maker's library class com.obtalia.reloaded.networking.HttpDownload: one
// synchronous HTTP request (POST for method 2, GET otherwise) on Apache HttpClient 4.2's
// DefaultHttpClient (the client that runs inside Robolectric, whose android-all shadows parts of
// org.apache.http.conn), with headers, a body entity and a cookie store. The reply's cookies are
// kept in the result's store. Where the request goes is decided by ServerOverride.
package com.obtalia.reloaded.networking;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class HttpDownload {

    private static final short POST = 2;
    private static final int TIMEOUT_MS = 20000;

    private final HttpDownloadRequest request;

    public HttpDownload(HttpDownloadRequest request) {
        this.request = request;
    }

    /** Runs the request on the calling thread; never throws, a failure gives getSuccess() false. */
    public HttpDownloadResult startSync() {
        CookieStore cookies = request.cookieStore != null ? request.cookieStore : new BasicCookieStore();
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT_MS);
            client.setCookieStore(cookies);

            String url = ServerOverride.rewrite(request.url);
            HttpRequestBase method = request.method == POST ? new HttpPost(url) : new HttpGet(url);
            for (String[] header : request.headers) {
                method.addHeader(header[0], header[1]);
            }
            if (request.entity != null && method instanceof HttpEntityEnclosingRequestBase) {
                ((HttpEntityEnclosingRequestBase) method).setEntity(request.entity);
            }

            HttpResponse response = client.execute(method);
            int status = response.getStatusLine().getStatusCode();
            HttpEntity body = response.getEntity();
            String text = body == null ? "" : EntityUtils.toString(body, "UTF-8");
            return new HttpDownloadResult(status >= 200 && status < 300, text, client.getCookieStore());
        } catch (Exception e) {
            return new HttpDownloadResult(false, null, cookies);
        } finally {
            try {
                client.getConnectionManager().shutdown();
            } catch (RuntimeException | LinkageError ignored) {
                // nothing left to release
            }
        }
    }

    /** What to fetch: URL, method (2 = POST), headers, body and the cookies to send. */
    public static class HttpDownloadRequest {
        private final String url;
        private final short method;
        private final List<String[]> headers = new ArrayList<String[]>();
        private HttpEntity entity;
        private CookieStore cookieStore;

        public HttpDownloadRequest(String url, short method) {
            this.url = url;
            this.method = method;
        }

        public void addHeaderParam(String name, String value) {
            headers.add(new String[] { name, value });
        }

        public void setHttpEntity(HttpEntity entity) {
            this.entity = entity;
        }

        public void setCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
        }
    }

    /** The outcome: whether the transfer succeeded (2xx), the reply text and the cookies after it. */
    public static class HttpDownloadResult {
        private final boolean success;
        private final String stringData;
        private final CookieStore cookieStore;

        HttpDownloadResult(boolean success, String stringData, CookieStore cookieStore) {
            this.success = success;
            this.stringData = stringData;
            this.cookieStore = cookieStore;
        }

        public boolean getSuccess() {
            return success;
        }

        public String getStringData() {
            return stringData;
        }

        public CookieStore getCookieStore() {
            return cookieStore;
        }
    }
}
