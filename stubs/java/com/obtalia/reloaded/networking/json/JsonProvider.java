// Replacement for the maker's library class com.obtalia.reloaded.networking.json.JsonProvider:
// runs an HttpDownload and parses its reply with Gson into the given type.
package com.obtalia.reloaded.networking.json;

import com.google.gson.Gson;
import com.obtalia.reloaded.networking.HttpDownload;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.lang.reflect.Type;

public final class JsonProvider {

    private static final Gson GSON = new Gson();

    private JsonProvider() {
    }

    /** Downloads synchronously and parses; a failed transfer is a ConnectivityException. */
    public static Object getObject(HttpDownload download, Type type)
            throws ConnectivityException, DataException {
        HttpDownload.HttpDownloadResult result = download.startSync();
        if (!result.getSuccess()) {
            throw new ConnectivityException();
        }
        return getObject(result.getStringData(), type);
    }

    /** Parses JSON text; empty or malformed text, or text of another shape, is a DataException. */
    public static Object getObject(String json, Type type) throws DataException {
        if (json == null) {
            throw new DataException();
        }
        Object value;
        try {
            value = GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            DataException failure = new DataException();
            failure.initCause(e);
            throw failure;
        }
        if (value == null) {
            throw new DataException();
        }
        return value;
    }
}
