// Stand-in for AMap's com.amap.api.location.AMapLocation: a fix with AMap's error code, fix type and address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final int locationType;
    private final String address;

    AMapLocation(String provider, int errorCode, int locationType, String address) {
        super(provider);
        this.errorCode = errorCode;
        this.locationType = locationType;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }
}
