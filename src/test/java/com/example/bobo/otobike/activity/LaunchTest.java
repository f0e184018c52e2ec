/*
 * Drives the app's opening path under Robolectric against the local test server from AppTestBase.
 * Each test grants or denies permissions on the shadow application before it opens a screen,
 * because the screens read those grants as they start. Tests then follow the intent each screen
 * starts. A first run registers a device and a guest and shows the guide, while a later run goes
 * straight to the map. A denied phone permission still reaches the guide. The map shows only the
 * seeded bikes that are free and near.
 */
package com.example.bobo.otobike.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;
import com.velvafen.framework.acp.AcpActivity;
import com.velvafen.framework.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the app, the first-run guide, the map with the bikes nearby. */
public class LaunchTest extends AppTestBase {

    /**
     * Each test gets its own instance, so this reads the application Robolectric set up for that
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunRegistersDeviceLogsGuestInAndShowsGuide() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone-state grant has to come before opening, so the loading screen can read the
        // device without asking.
        LoadingActivity loading = open(LoadingActivity.class, null);
        Intent next = awaitNextScreen(loading);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // An empty default means the assertion only passes once the first run has stored a
        // non-empty device ID.
        assertTrue(PreferenceHelper.readString(app, "master_preference", "deviceID", "").length() > 0);
        assertTrue(MasterUtils.isGuest(app));
        assertEquals("111111", UserManager.getUser(app).loginName);

        // a later run goes straight to the map
        next = awaitNextScreen(open(LoadingActivity.class, null));
        assertEquals(BasicMapActivity.class.getName(), next.getComponent().getClassName());

        // the guide's last page enters the app
        GuideActivity guide = open(GuideActivity.class, null);
        guide.findViewById(R.id.enter_app).performClick();
        assertEquals(BasicMapActivity.class.getName(), nextScreen(guide));
    }

    @Test
    public void deniedPhonePermissionShowsToastAndGoesOn() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = open(LoadingActivity.class, null);
        String permission = Manifest.permission.READ_PHONE_STATE;
        // the permission screen Acp opens is answered with a denial
        Intent ask = shadowOf(app).getNextStartedActivity();
        AcpActivity acp = Robolectric.buildActivity(AcpActivity.class, ask).setup().get();
        acp.onRequestPermissionsResult(shadowOf(acp).getLastRequestedPermission().requestCode,
                new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        // The expected toast is the denied permission in brackets followed by the fixed suffix.
        awaitToast("[" + permission + "]权限拒绝");
        // The denial only changes the toast; the flow still goes on to the guide.
        waitFor(() -> GuideActivity.class.getName().equals(nextScreen(loading)));
    }

    @Test
    public void mapShowsNearbyBikesOnly() throws Exception {
        logIn("111111", "<PASSWORD>");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BasicMapActivity map = open(BasicMapActivity.class, null);
        final AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aMap.getMapScreenMarkers().size() > 0;
            }
        });
        // the free seeded bikes within 5 km: 100001 and 100002; 100003 is in repair, 100004 is 11 km away
        assertEquals(2, aMap.getMapScreenMarkers().size());
        // Clearing the map first means the wait below can only pass if the location button loads
        // the bikes again.
        aMap.clear();
        map.findViewById(R.id.location).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return aMap.getMapScreenMarkers().size() == 2;
            }
        });
    }
}
