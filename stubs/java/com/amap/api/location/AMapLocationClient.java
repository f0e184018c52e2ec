// Stand-in for AMap's com.amap.api.location.AMapLocationClient, a location device: after startLocation() it
// reports one GPS fix on the main looper at the system properties "amap.lat" / "amap.lng" (default beside
// the server's seeded bikes) with the address "amap.address".
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = new AMapLocation("gps", 0, 1,
                    System.getProperty("amap.address", "北京市东城区东长安街"));
            location.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "39.9087")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "116.3975")));
            location.setTime(System.currentTimeMillis());
            listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }
}
