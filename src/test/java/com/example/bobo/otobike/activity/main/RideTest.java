/*
 * Tests the ride cycle from the map screen: unlock by typed number or scanned lock code, show a
 * ride in progress, and end it. Each test restarts the test server, so trips, balances, vehicle
 * states and lock states start from the seeded data. Helpers seed a ride directly through the
 * server API and move its start time back. They wait for the map's use-bike button to switch
 * between its two texts and then check the server state: the open trip, the member's balance, the
 * vehicle's useStatus and the lock sensor's open flag. The seeded ride costs ¥2.0 against a
 * balance of ¥50, so every ended ride leaves 48.0.
 */
package com.example.bobo.otobike.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.qrcode.qrSimple.CaptureActivity;
import com.velvafen.framework.utils.FrameworkConfig;
import com.velvafen.framework.widget.inputView.PasswordInputView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlock a bike, follow the ride, end it, from the map screen. */
public class RideTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by freshServer from the restarted server, so every test reads the same state the app's
     * requests change.
     */
    private State state;
    /**
     * The member openMap logged in as; helpers use its userId to find the open trip.
     */
    private UserModel user;

    @Before
    public void freshServer() throws Exception {
        // The ride tests change trips, balances and vehicle states. Restarting gives each test the
        // seeded data again.
        stopServer();
        startServer();
        // The app's host URL is pointed at the restarted server's API address, so its requests
        // reach this server.
        FrameworkConfig.setHostUrl(server.apiUrl());
        state = server.state();
        state.lockCloseDelayMs = -1;
        // Location is needed for the map to load bikes, and camera for the scan button.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    @Test
    public void typedNumberStartsRideAndOpensLock() throws Exception {
        BasicMapActivity map = openMap();
        map.findViewById(R.id.ll_use_bike).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(R.id.put_bike_no)).setText("100001");
        card.findViewById(R.id.ok).performClick();
        awaitRide(map, "100001");
        // The seeded state maps bike 100001 to lock sensor CP139375. Starting the ride sets
        // useStatus to 1 and opens that lock.
        assertEquals(1, state.vehicle("100001").useStatus);
        assertTrue(state.sensor("CP139375").open);
    }

    @Test
    public void scannedLockCodeStartsRide() throws Exception {
        BasicMapActivity map = openMap();
        map.findViewById(R.id.ll_use_bike).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
        Intent scan = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result carries tag 5010 and the lock number. Lock CP139376 belongs to bike
        // 100002, so the ride starts on that bike.
        shadowOf(map).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "x[tag=5010,no=CP139376]"));
        awaitRide(map, "100002");
        assertTrue(state.sensor("CP139376").open);
    }

    @Test
    public void otherScannedCodesStartNoRide() throws Exception {
        BasicMapActivity map = openMap();
        map.findViewById(R.id.ll_use_bike).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.open).performClick();
        Intent scan = shadowOf(map).getNextStartedActivityForResult().intent;
        // A link is not in the lock-code format, so it is refused with a toast.
        shadowOf(map).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://example.com/tags"));
        awaitToast("无效的二维码");
        shadowOf(map).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "x[tag=6010,no=CP139376]"));
        // A code in the right format but with tag 6010 starts no ride and does not fill in the
        // number field.
        assertEquals("", ((EditText) card.findViewById(R.id.put_bike_no)).getText().toString());
    }

    @Test
    public void unavailableBikeIsRefused() throws Exception {
        BasicMapActivity map = openMap();
        map.findViewById(R.id.ll_use_bike).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        ((EditText) card.findViewById(R.id.put_bike_no)).setText("100003");
        card.findViewById(R.id.ok).performClick();
        awaitToast("当前车辆不可用");
        assertNull(state.openTrip(user.userId));
        // Bike 100003 is seeded with useStatus 3, which the refusal leaves as it was, and no trip
        // is opened.
        assertEquals(3, state.vehicle("100003").useStatus);
    }

    @Test
    public void lowBalanceOrNoDepositIsRefused() throws Exception {
        state.member("13800000001").cashBalance = 5;
        BasicMapActivity map = openMap();
        // The dialog is recorded before the clicks, so the final check can show that neither
        // refusal opened a new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        map.findViewById(R.id.ll_use_bike).performClick();
        // With a balance of 5, the first click is refused before the number dialog opens.
        awaitToast("余额不足，请去充值");
        state.member("13800000001").cashBalance = 50;
        state.member("13800000001").deposit = 0;
        // The test logs in again after raising the balance and clearing the deposit, so the second
        // try starts from a new login with the changed member.
        logIn("13800000001", "123456");
        map.findViewById(R.id.ll_use_bike).performClick();
        awaitToast("请交押金");
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowBalanceStillEndsRide() throws Exception {
        beginRide();
        // The balance drops to 5 after the ride has begun. The refusal seen at unlock does not
        // block ending the ride.
        state.member("13800000001").cashBalance = 5;
        BasicMapActivity map = openMap();
        askToEnd(map).findViewById(R.id.end_use_bike).performClick();
        waitFor(() -> state.openTrip(user.userId) == null);
    }

    @Test
    public void ongoingRideIsShownOnReopen() throws Exception {
        beginRide();
        BasicMapActivity map = openMap();
        awaitRide(map, "100001");
        // The seeded trip started 44 minutes back, which the screen shows as 45 minutes. The cost
        // is ¥2.0 and the balance is still the full ¥50.0, since nothing is charged until the ride
        // ends.
        assertEquals("45分钟", text(map, R.id.riding_time));
        assertEquals("￥2.0", text(map, R.id.consumption));
        assertEquals("￥50.0", text(map, R.id.balance));
        assertEquals(state.vehicle("100001").mapAddress, text(map, R.id.start));
    }

    @Test
    public void endingRideChargesBalanceAndFreesBike() throws Exception {
        beginRide();
        BasicMapActivity map = openMap();
        Dialog end = askToEnd(map);
        assertEquals("￥2.0", text(end.findViewById(R.id.end_riding_cost)));
        // The server computes the distance, and the end dialog shows it as it was returned.
        assertEquals("11.25公里", text(end.findViewById(R.id.end_riding_kilometers)));
        end.findViewById(R.id.end_use_bike).performClick();
        awaitEnded(map);
        // After ending, the latest dialog is the summary, and its text begins with the unit price
        // and the 45-minute duration.
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.content)).startsWith("单价：￥2.00\n骑行时长：45分钟"));
    }

    @Test
    public void lockStillOpenEndsOnlyWithTradePassword() throws Exception {
        beginRide();
        State.Sensor lock = state.sensor("CP139375");
        lock.open = true;
        // The lock reports open with a record from 10 seconds ago, so the first end attempt is
        // refused and the trip stays open.
        lock.lastRecordTime = System.currentTimeMillis() - 10000;
        BasicMapActivity map = openMap();
        Dialog end = askToEnd(map);
        end.findViewById(R.id.end_use_bike).performClick();
        awaitToast("请先关锁");
        waitFor(() -> end.findViewById(R.id.do_end_use_bike).getVisibility() == View.VISIBLE);
        assertNotNull(state.openTrip(user.userId));
        end.findViewById(R.id.do_end_use_bike).performClick();
        ((PasswordInputView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("123456");
        awaitEnded(map);
    }

    /**
     * Logs in as the seeded member and waits for the first bike marker, so bike data has loaded
     * before any button is clicked.
     */
    private BasicMapActivity openMap() throws Exception {
        user = logIn("13800000001", "123456");
        BasicMapActivity map = open(BasicMapActivity.class, null);
        waitFor(() -> ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers().size() > 0);
        return map;
    }

    /** A ride on 100001, begun 44 minutes ago (45 started minutes: two 30-minute price units). */
    private void beginRide() throws Exception {
        // The trip is opened through the server API instead of the UI, so the test does not depend
        // on the unlock flow.
        UserModel u = logIn("13800000001", "123456");
        post("beginUseOneVehicle.json", "sessionID=" + u.sessionID + "&vehicleID=" + state.vehicle("100001").vehicleID);
        // 44 × 60000 = 2,640,000 ms moves the start back 44 minutes, which counts as 45 minutes
        // started.
        state.openTrip(u.userId).beginTime -= 44 * 60000;
    }

    private void awaitRide(BasicMapActivity map, String code) throws Exception {
        waitFor(() -> "停车".equals(text(map, R.id.tv_use_bike)) && code.equals(text(map, R.id.number)));
        assertEquals(View.VISIBLE, map.findViewById(R.id.information).getVisibility());
        // The screen must agree with the server: the open trip is on the bike whose code the
        // screen shows.
        assertEquals(state.vehicle(code).vehicleID, state.openTrip(user.userId).vehicleID);
    }

    private Dialog askToEnd(BasicMapActivity map) throws Exception {
        waitFor(() -> "停车".equals(text(map, R.id.tv_use_bike)));
        map.findViewById(R.id.ll_use_bike).performClick();
        // The wait checks for the end button as well as a dialog, because an older dialog may
        // still be the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.end_use_bike) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void awaitEnded(BasicMapActivity map) throws Exception {
        waitFor(() -> "立即用车".equals(text(map, R.id.tv_use_bike)));
        assertNull(state.openTrip(user.userId));
        // 50 − 2.0 = 48.0. After ending, useStatus 2 marks the bike free again.
        assertEquals(48.0, state.member("13800000001").cashBalance, 0);
        assertEquals(2, state.vehicle("100001").useStatus);
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }
}
