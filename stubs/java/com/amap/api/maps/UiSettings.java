// Stand-in for AMap's com.amap.api.maps.UiSettings: the map's on-screen controls, which are not drawn.
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
