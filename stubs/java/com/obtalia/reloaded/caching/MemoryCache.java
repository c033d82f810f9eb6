// Replacement for the maker's library class com.obtalia.reloaded.caching.MemoryCache: a
// thread-safe in-memory map from URL to downloaded value.
package com.obtalia.reloaded.caching;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache<T> {

    private final Map<String, T> entries = new HashMap<String, T>();

    public MemoryCache() {
    }

    public synchronized T get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, T value) {
        entries.put(key, value);
    }
}
