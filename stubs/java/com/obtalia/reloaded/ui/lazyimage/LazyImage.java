// Replacement for the maker's library class com.obtalia.reloaded.ui.lazyimage.LazyImage: an
// ImageView that shows its default resource until the bitmap loaded by an HttpImageBuffer
// arrives. Only the latest URL asked for is shown, so recycled list rows keep the right image.
package com.obtalia.reloaded.ui.lazyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtalia.reloaded.networking.HttpImageBuffer;

public class LazyImage extends ImageView {

    private int defaultResource;
    private String url;
    private boolean loaded;

    public LazyImage(Context context) {
        super(context);
    }

    public LazyImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image shown until a loaded bitmap replaces it. */
    public void setDefaultResource(int resId) {
        defaultResource = resId;
        if (!loaded && resId != 0) {
            setImageResource(resId);
        }
    }

    /** Shows the default resource (if set), then the URL's bitmap when the buffer delivers it. */
    public void loadBitmap(HttpImageBuffer buffer, String url) {
        this.url = url;
        loaded = false;
        if (defaultResource != 0) {
            setImageResource(defaultResource);
        }
        if (buffer == null || url == null || url.isEmpty()) {
            return;
        }
        buffer.loadBitmap(url, new HttpImageBuffer.BitmapReceiver() {
            @Override
            public void onBitmapLoaded(String loadedUrl, Bitmap bitmap) {
                if (loadedUrl.equals(LazyImage.this.url)) {
                    loaded = true;
                    setImageBitmap(bitmap);
                }
            }
        });
    }
}
