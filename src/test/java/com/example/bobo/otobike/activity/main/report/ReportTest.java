/*
 * Reports a faulty bike. The bike is found by typed code or scanned lock code, which fills the
 * list of matching bikes. The user then picks a report type, writes the content and attaches a
 * photo taken by the camera and returned by the crop screen. On submit, the test server stores the
 * report in its against list, with the picture and uploaded file kept separately. The tests also
 * cover scans that are refused without a lookup, and a failed lookup that clears the earlier bike
 * so submit is refused.
 */
package com.example.bobo.otobike.activity.main.report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.qrcode.qrSimple.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Report a bike, from the map's report button. */
public class ReportTest extends AppTestBase {

    @Test
    public void typedCodeReportWithPhotoIsStored() throws Exception {
        State state = server.state();
        // Each test logs in first, because the lookup and submit requests run for a logged-in
        // member.
        logIn("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        BasicMapActivity map = open(BasicMapActivity.class, null);
        map.findViewById(R.id.report).performClick();
        ReportActivity report = open(ReportActivity.class, awaitNextScreen(map));
        ShadowActivity screen = shadowOf(report);
        EditText content = (EditText) report.findViewById(R.id.content);
        ((EditText) report.findViewById(R.id.input_bike_no)).setText("100001");
        report.findViewById(R.id.retrieval).performClick();
        // A successful lookup fills the list with 2 rows.
        waitFor(() -> ((ListView) report.findViewById(R.id.listview)).getCount() == 2);
        AdapterView<?> types = (AdapterView<?>) report.findViewById(R.id.type);
        // The types load after the screen opens, so the test waits for more than one entry before
        // picking position 1.
        waitFor(() -> types.getCount() > 1);
        types.performItemClick(null, 1, 1);
        content.setText("刹车坏了");

        // the camera writes the photo, the crop screen returns it; the app uploads it
        useCamera();
        ((AdapterView<?>) report.findViewById(R.id.image_grid_view)).performItemClick(null, 0, 0);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // The camera intent names the file it expects through EXTRA_OUTPUT. The test writes three
        // bytes there, so the file exists when the result comes back.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        waitFor(() -> ((AdapterView<?>) report.findViewById(R.id.image_grid_view)).getCount() == 2);

        // The camera and crop intents are still queued. Clearing them means the next screen read
        // after submit is the success screen.
        screen.clearNextStartedActivities();
        report.findViewById(R.id.submit).performClick();
        assertEquals(ReportSuccessActivity.class.getName(), awaitNextScreen(report).getComponent().getClassName());
        // The picture record may arrive after the success screen opens, so the test waits for it.
        waitFor(() -> state.pictures.size() == 1);
        List<JSONObject> againsts = state.againsts;
        // The newest report is the last one in the list.
        JSONObject against = againsts.get(againsts.size() - 1);
        String bike = state.vehicle("100001").vehicleID;
        assertEquals(bike, against.getString("objectID"));
        // This is the category ID the server returns for the type at position 1.
        assertEquals("d0000000000000000000000000000002", against.getString("categoryID"));
        assertEquals("刹车坏了", against.getString("againstContent"));
        assertEquals(bike, state.pictures.get(0).getString("objectID"));
        // The picture's URL must end with the name of the one file uploaded.
        assertTrue(state.pictures.get(0).getString("url").endsWith(state.uploads.keySet().iterator().next()));
    }

    @Test
    public void scannedLockCodeShowsLastRider() throws Exception {
        logIn("13800000001", "123456");
        server.state().vehicle("100002").lastUsedMemberName = "小李";
        ReportActivity report = open(ReportActivity.class, null);
        report.findViewById(R.id.scan_code).performClick();
        Intent scan = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "x[tag=5010,no=CP139376]"));
        ListView list = (ListView) report.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        assertEquals("CP139376", ((EditText) report.findViewById(R.id.input_bike_no)).getText().toString());
        // Each list item is a String array, and element 1 holds the bike's last rider.
        assertEquals("小李", ((String[]) list.getItemAtPosition(0))[1]);
    }

    @Test
    public void otherScannedCodesAreNotLookedUp() throws Exception {
        logIn("13800000001", "123456");
        ReportActivity report = open(ReportActivity.class, null);
        report.findViewById(R.id.scan_code).performClick();
        Intent scan = shadowOf(report).getNextStartedActivityForResult().intent;
        // The same refusals as on the map: a link gets a toast and no lookup.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://example.com/tags"));
        awaitToast("无效的二维码");
        // Tag 6010 is not looked up, so the number field stays empty.
        shadowOf(report).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "x[tag=6010,no=CP139376]"));
        assertEquals("", ((EditText) report.findViewById(R.id.input_bike_no)).getText().toString());
    }

    @Test
    public void failedLookupDropsTheEarlierBike() throws Exception {
        logIn("13800000001", "123456");
        ReportActivity report = open(ReportActivity.class, null);
        EditText code = (EditText) report.findViewById(R.id.input_bike_no);
        ListView list = (ListView) report.findViewById(R.id.listview);
        code.setText("100001");
        report.findViewById(R.id.retrieval).performClick();
        waitFor(() -> list.getCount() == 2);
        code.setText("999999");
        report.findViewById(R.id.retrieval).performClick();
        // The failed lookup for 999999 empties the list instead of keeping the rows for 100001.
        waitFor(() -> list.getCount() == 0);
        report.findViewById(R.id.submit).performClick();
        // With the list empty, submit is refused even though the number field still has text.
        awaitToast("请输入正确的车牌号");
    }
}
