// Replacement for the maker's library class com.obtalia.reloaded.caching.FileCache: the cache the
// image buffer keeps its bitmaps in. This replacement keeps them in memory only (as MemoryCache
// does); the Context the app passes is accepted and not needed.
package com.obtalia.reloaded.caching;

import android.content.Context;

public class FileCache<T> extends MemoryCache<T> {

    public FileCache(Context context) {
        super();
    }
}
