// Replacement for the maker's library class com.obtalia.reloaded.networking.HttpImageBuffer:
// downloads images off the main thread, decodes them with BitmapFactory, scales them down to fit
// the box given to setScaleBitmap, caches them by URL and hands them over on the main thread.
package com.obtalia.reloaded.networking;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.obtalia.reloaded.caching.FileCache;

public class HttpImageBuffer extends HttpDownloadBuffer<Bitmap> {

    /** Receives a loaded bitmap on the main thread (used by LazyImage). */
    public interface BitmapReceiver {
        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean scale;
    private volatile int maxWidth;
    private volatile int maxHeight;

    public HttpImageBuffer(int coreThreads, int maxThreads, FileCache<Bitmap> cache) {
        super(coreThreads, maxThreads, cache);
    }

    /** When on, bitmaps larger than width x height are scaled down to fit, keeping their ratio. */
    public void setScaleBitmap(boolean scale, int width, int height) {
        this.scale = scale;
        this.maxWidth = width;
        this.maxHeight = height;
    }

    /**
     * A cached bitmap is handed over at once on the calling thread; otherwise it is downloaded in
     * the background and handed over on the main thread. Nothing is handed over on failure.
     */
    public void loadBitmap(final String url, final BitmapReceiver receiver) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            receiver.onBitmapLoaded(url, cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(download(url));
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onBitmapLoaded(url, bitmap);
                    }
                });
            }
        });
    }

    private Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null || !scale || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxWidth && h <= maxHeight) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / w, (float) maxHeight / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)),
                Math.max(1, Math.round(h * ratio)), true);
    }
}
