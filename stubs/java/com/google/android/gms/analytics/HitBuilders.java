// Stand-in for Google Analytics v4 HitBuilders (analytics service; not rebuilt): AppViewBuilder
// builds a screen-view hit as the parameter map Tracker.send takes.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** Hit parameter holding the hit type. */
    static final String HIT_TYPE = "&t";
    static final String SCREEN_VIEW = "screenview";

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, SCREEN_VIEW);
            return hit;
        }
    }
}
