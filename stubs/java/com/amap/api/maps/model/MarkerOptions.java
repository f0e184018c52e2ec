// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: keeps the position; icon and anchor only change the drawing.
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
