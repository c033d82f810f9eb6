// Replacement for the maker's library class com.obtalia.reloaded.networking.HttpDownloadBuffer:
// a pool of background threads that download URLs (through ServerOverride) into a cache. The two
// ints are the pool's thread counts (core, max); HttpImageBuffer builds on it.
package com.obtalia.reloaded.networking;

import com.obtalia.reloaded.caching.MemoryCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Gives subclasses a URL-keyed cache, a daemon thread pool and a synchronous download returning
 * the bytes or null on failure or non-2xx reply. Both counts become the larger, at least 1: (2, 4)
 * gives four threads, ended after 30 idle seconds.
 */
public class HttpDownloadBuffer<T> {

    private static final int TIMEOUT_MS = 20000;

    protected final MemoryCache<T> cache;
    protected final ThreadPoolExecutor executor;

    public HttpDownloadBuffer(int coreThreads, int maxThreads, MemoryCache<T> cache) {
        this.cache = cache;
        int threads = Math.max(1, Math.max(coreThreads, maxThreads));
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "reloaded-download");
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Fetches the URL's bytes on the calling thread; null on any failure or non-2xx reply. */
    protected static byte[] download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerOverride.rewrite(url).replace(" ", "%20")).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    out.write(chunk, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
