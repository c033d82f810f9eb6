// Replacement for the maker's library com.obtalia.reloaded: the one place that decides where a
// request really goes. When the system property "gosawa.server" is set (e.g.
// "http://127.0.0.1:8765"), every URL's scheme, host and port are swapped for it, keeping path and
// query; unset, URLs go out as written. Used by HttpDownload and the image download.
package com.obtalia.reloaded.networking;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServerOverride {

    public static final String PROPERTY = "gosawa.server";

    private static final Pattern ORIGIN = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*(.*)$", Pattern.DOTALL);

    private ServerOverride() {
    }

    /** The URL to contact for the given one: unchanged unless the property is set. */
    public static String rewrite(String url) {
        String server = System.getProperty(PROPERTY);
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        Matcher m = ORIGIN.matcher(url);
        if (!m.matches()) {
            return url;
        }
        return server + m.group(1);
    }
}
