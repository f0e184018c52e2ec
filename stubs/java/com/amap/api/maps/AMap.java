// Stand-in for AMap's com.amap.api.maps.AMap: keeps markers, camera, location layer and style settings; draws nothing.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnCameraChangeListener cameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    // as on the device, enabling the location layer activates the source, which then feeds fixes to the layer
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // styles, custom map styles and labels only change the drawing, and nothing is drawn
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * The move is instant and synchronous and durationMs is unused; AMap animates over time,
     * calling onCameraChange during the move and finishing later.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        cameraPosition = update.cameraPosition;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    /**
     * This gives every marker added since the last clear, on screen or not; AMap gives only those
     * in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void setCustomMapStylePath(String path) {
    }

    public void showMapText(boolean show) {
    }
}
