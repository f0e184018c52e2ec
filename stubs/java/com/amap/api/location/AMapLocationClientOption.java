// Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: the device stand-in answers one fix
// whatever the mode and interval.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        return this;
    }
}
