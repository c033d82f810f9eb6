// Stand-in for the Google Maps Android API OnMapReadyCallback (map service; not rebuilt): told the
// stand-in map when SupportMapFragment.getMapAsync is called.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
