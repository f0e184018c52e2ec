// Stand-in for AMap's com.amap.api.maps.Projection: a plain linear mapping around the camera target
// (the view centre), 256 * 2^zoom pixels per 360 degrees.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final LatLng target;
    private final double pixelsPerDegree;
    private final int centerX;
    private final int centerY;

    /**
     * Tilt and bearing are ignored, as if the camera were flat and north-up; AMap's projection
     * accounts for both.
     */
    Projection(CameraPosition camera, int width, int height) {
        target = camera.target;
        pixelsPerDegree = 256 * Math.pow(2, camera.zoom) / 360;
        centerX = width / 2;
        centerY = height / 2;
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(centerX + (latLng.longitude - target.longitude) * pixelsPerDegree),
                (int) Math.round(centerY - (latLng.latitude - target.latitude) * pixelsPerDegree));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(target.latitude - (point.y - centerY) / pixelsPerDegree,
                target.longitude + (point.x - centerX) / pixelsPerDegree);
    }
}
