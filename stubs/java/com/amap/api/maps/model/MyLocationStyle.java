// Stand-in for AMap's com.amap.api.maps.model.MyLocationStyle: how the location layer is drawn, and nothing is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
