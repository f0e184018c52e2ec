// Stand-in for AMap's com.amap.api.maps.model.Marker: a marker the map keeps, with its options and position.
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {
    private final MarkerOptions options;
    private final AMap map;
    private LatLng position;

    public Marker(MarkerOptions options, AMap map) {
        this.options = options;
        this.map = map;
        position = options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPositionByPixels(int x, int y) {
        position = map.getProjection().fromScreenLocation(new Point(x, y));
    }

    // nothing is drawn: the app's animations (grow to full size, jump and fall back) leave the marker as it was
    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }
}
