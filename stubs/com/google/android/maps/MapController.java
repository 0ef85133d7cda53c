// Stand-in for Google Maps v1: keeps the centre and span the app asks for.
package com.google.android.maps;

public class MapController {
    private GeoPoint center;
    private int latSpanE6;
    private int lonSpanE6;

    /**
     * Sets the centre at once, where Google Maps v1 animates the move.
     */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        this.latSpanE6 = latSpanE6;
        this.lonSpanE6 = lonSpanE6;
    }

    public GeoPoint getCenter() {
        return center;
    }
}
