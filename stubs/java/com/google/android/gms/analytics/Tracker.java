// Stand-in for Google Analytics v4 Tracker (analytics service; not rebuilt): remembers the screen
// name set on it and records, in memory, the screen name of every screen-view hit sent
// (getScreenViews), in order.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;
    private final List<String> screenViews = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (hit != null && HitBuilders.SCREEN_VIEW.equals(hit.get(HitBuilders.HIT_TYPE))) {
            synchronized (screenViews) {
                screenViews.add(screenName);
            }
        }
    }

    /** The screen names of the screen views sent so far, oldest first (stand-in only). */
    public List<String> getScreenViews() {
        synchronized (screenViews) {
            return Collections.unmodifiableList(new ArrayList<>(screenViews));
        }
    }
}
