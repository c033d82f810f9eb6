// Stand-in for the Google Maps Android API CameraUpdate (map service; not rebuilt): a camera move
// that a stand-in GoogleMap applies to its camera position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /** New target, or null to keep the current one. */
    private final LatLng target;
    /** New zoom level, when zoomBy is 0 and this is not NaN. */
    private final float zoom;
    /** Zoom levels to add to the current zoom. */
    private final float zoomBy;

    CameraUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    CameraPosition applyTo(CameraPosition current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom + zoomBy : zoom;
        return new CameraPosition(newTarget, newZoom);
    }
}
