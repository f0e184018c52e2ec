package com.example.bobo.otobike;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.bobo.otobike.activity.GuideActivity;
import com.example.bobo.otobike.activity.LoadingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from its launcher screen the way Android does, with Robolectric as
 * the host, against the backend replacement the README's server command runs on this machine
 * (settings otobike.host and otobike.lockUrl point elsewhere). Prints each screen reached.
 * Not a test of its own: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void pointAtLocalServer() {
        System.setProperty("otobike.host", System.getProperty("otobike.host", "http://127.0.0.1:8082/kpbase/api/"));
        System.setProperty("otobike.lockUrl", System.getProperty("otobike.lockUrl", "http://127.0.0.1:8089/mutual/handler/unLock"));
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        while (!(screen.findViewById(R.id.map) instanceof MapView)) {
            Intent next = AppTestBase.awaitNextScreen(screen);
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (screen instanceof GuideActivity) {
                System.out.println("  the guide's last page: enter the app");
                screen.findViewById(R.id.enter_app).performClick();
            }
        }
        final AMap map = ((MapView) screen.findViewById(R.id.map)).getMap();
        AppTestBase.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getMapScreenMarkers().isEmpty();
            }
        });
        System.out.println("  my position: " + text(map.getCameraPosition().target));
        for (Marker bike : map.getMapScreenMarkers()) {
            System.out.println("  bike at " + text(bike.getPosition()));
        }
    }

    private static String text(LatLng p) {
        return p.latitude + ", " + p.longitude;
    }
}
