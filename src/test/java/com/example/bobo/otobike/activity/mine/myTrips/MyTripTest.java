/*
 * Starts and ends one ride through the server API, then opens the member's trip list from the Mine
 * screen's list and checks that the ride appears with both addresses. The ride is recorded before
 * any screen opens, so the trip list's first load already includes it.
 */
package com.example.bobo.otobike.activity.mine.myTrips;

import android.content.Intent;
import android.widget.ListView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.MineActivity;
import com.example.bobo.otobike.model.MyRouteModel;
import com.example.bobo.otobike.model.UserModel;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The trips a member has ridden, from the Mine screen's first row. */
public class MyTripTest extends AppTestBase {

    @Test
    public void mineRowListsFinishedTrips() throws Exception {
        UserModel user = logIn("13800000001", "123456");
        String session = "sessionID=" + user.sessionID;
        // The vehicleUseID returned here is what endVehicleUse needs to close the same ride.
        String trip = post("beginUseOneVehicle.json", session + "&vehicleID=c0000000000000000000000000000002&beginAddress="
                + enc("西长安街")).getJSONObject("body").getString("vehicleUseID");
        post("endVehicleUse.json", session + "&vehicleUseID=" + trip + "&endMapAddress=" + enc("东单"));

        ListView rows = (ListView) open(MineActivity.class, null).findViewById(R.id.listview);
        // The list's context is the hosting MineActivity, whose started Intent is read next.
        MineActivity mine = (MineActivity) rows.getContext();
        // Position 1 of the Mine list is expected to open the trip list.
        rows.performItemClick(rows, 1, 0);
        Intent next = awaitNextScreen(mine);
        assertEquals(MyTripActivity.class.getName(), next.getComponent().getClassName());

        MyTripActivity trips = open(MyTripActivity.class, next);
        final ListView list = ((PullToRefreshListView) trips.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for exactly one data row, not counting the footer, so a duplicated trip would time
        // out.
        waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
        MyRouteModel route = (MyRouteModel) list.getAdapter().getItem(0);
        assertEquals("西长安街", route.beginAddress);
        assertEquals("东单", route.endAddress);
    }
}
