/*
 * Files a report through the server API, then checks it from the Mine screen's reports tabs, the
 * report details screen and the success screen. It also appeals a report that the fake server
 * holds against the member. The details screen is told which report to show by the AGAINST_ID
 * extra and which view to use by the type extra (0 for the member's own reports, 1 for reports
 * against the member). Status changes are made straight in server state under its lock, then
 * picked up when the screen resumes.
 */
package com.example.bobo.otobike.activity.mine.myreport;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.main.report.ReportSuccessActivity;
import com.example.bobo.otobike.activity.mine.MineActivity;
import com.example.bobo.otobike.activity.mine.myreport.appeal.AppealActivity;
import com.example.bobo.otobike.activity.mine.myreport.appeal.SubmitFinishActivity;
import com.example.bobo.otobike.model.ReportModel;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** My reports (both tabs), a report's details, appealing a report against me. */
public class ReportsTest extends AppTestBase {

    /**
     * The againstID of a report the fake server holds against the member; the tests expect it to
     * exist there.
     */
    private static final String AGAINST_ME = "92000000000000000000000000000001";

    /** Logs the member in and files a report on bike 100001 at the server; returns its id. */
    private static String fileReport() throws Exception {
        // Logs in on every call, so each test that files a report starts with a fresh session.
        return post("submitAgainst.json", "sessionID=" + logIn("13800000001", "123456").sessionID
                + "&objectDefineID=8a2f462a5a68aae5015a6909da710178&objectID=c0000000000000000000000000000001"
                + "&categoryID=d0000000000000000000000000000001&againstContent=" + enc("车锁坏了"))
                .getJSONObject("body").getString("againstID");
    }

    private static int rows(ListView list) {
        // Subtracts both headers and footers, unlike the other tests' helpers, which subtract
        // footers only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void mineRowShowsMyReportsAndReportsAgainstMe() throws Exception {
        String mine = fileReport();
        ListView menu = (ListView) open(MineActivity.class, null).findViewById(R.id.listview);
        // Position 2 of the Mine list is expected to open the reports screen.
        menu.performItemClick(menu, 2, 0);
        Intent next = awaitNextScreen((MineActivity) menu.getContext());
        assertEquals(MyReportActivity.class.getName(), next.getComponent().getClassName());

        List<Fragment> tabs = open(MyReportActivity.class, next).getSupportFragmentManager().getFragments();
        final ListView byMe = ((PullToRefreshListView) tabs.get(0).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        final ListView againstMe = ((PullToRefreshListView) tabs.get(1).getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // One row per tab: the report just filed and the one already held against the member.
        waitFor(() -> rows(byMe) == 1 && rows(againstMe) == 1);
        // The content sent as againstContent comes back as contentText.
        assertEquals("车锁坏了", ((ReportModel) byMe.getItemAtPosition(0)).contentText);
        assertEquals(AGAINST_ME, ((ReportModel) againstMe.getItemAtPosition(0)).againstID);

        byMe.performItemClick(byMe, 0, 0);
        next = awaitNextScreen(tabs.get(0).getActivity());
        assertEquals(ReportDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The details screen gets the filed report's id and type 0.
        assertEquals(mine, next.getStringExtra("AGAINST_ID"));
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void successPageOpensDetailsOnceEachResumeAndContinuesRiding() throws Exception {
        String id = fileReport();
        ReportSuccessActivity success = open(ReportSuccessActivity.class, new Intent().putExtra("againstID", id));
        success.findViewById(R.id.check_the_details).performClick();
        // Built with a controller rather than open, so the test can pause and resume the screen
        // later.
        ActivityController<ReportDetailsActivity> details = Robolectric.buildActivity(ReportDetailsActivity.class,
                awaitNextScreen(success)).setup();
        final ListView list = (ListView) details.get().findViewById(R.id.listview);
        // The details list has seven rows, each a label and value pair held as a String array.
        waitFor(() -> list.getCount() == 7);
        assertArrayEquals(new String[]{"车牌号：", "100001"}, (String[]) list.getItemAtPosition(0));
        assertArrayEquals(new String[]{"举报类型：", "车锁故障"}, (String[]) list.getItemAtPosition(6));
        assertEquals("正在审核", ((TextView) details.get().findViewById(R.id.status)).getText().toString());

        // verified at the server; back on the screen the rows are shown once, with the new status
        synchronized (server.state()) {
            // Marks only the filed report as processStatus 3 with a process time.
            for (JSONObject a : server.state().againsts) {
                if (a.getString("againstID").equals(id)) a.put("processStatus", 3).put("processTime", System.currentTimeMillis());
            }
        }
        // Pausing and resuming makes the screen reload its data.
        details.pause().resume();
        final TextView status = (TextView) details.get().findViewById(R.id.status);
        waitFor(() -> list.getCount() > 0 && status.getText().toString().endsWith("已核实"));
        // Still 7 after reloading; 14 would mean the rows were appended instead of replaced.
        assertEquals(7, list.getCount());

        details.get().findViewById(R.id.contact).performClick();
        // Tapping contact must start the map screen; nextScreen gives the started class name.
        assertEquals(BasicMapActivity.class.getName(), nextScreen(details.get()));
    }

    @Test
    public void appealOfReportAgainstMeIsStored() throws Exception {
        logIn("13800000001", "123456");
        ReportDetailsActivity details = open(ReportDetailsActivity.class,
                new Intent().putExtra("AGAINST_ID", AGAINST_ME).putExtra("type", 1));
        final ListView list = (ListView) details.findViewById(R.id.listview);
        // Type 1 shows a shorter details list of three rows.
        waitFor(() -> list.getCount() == 3);
        assertArrayEquals(new String[]{"举报人：", "路人"}, (String[]) list.getItemAtPosition(0));
        details.findViewById(R.id.appeal).performClick();

        AppealActivity appeal = open(AppealActivity.class, awaitNextScreen(details));
        // The appeal screen offers four list entries.
        assertEquals(4, ((ListView) appeal.findViewById(R.id.listview)).getCount());
        ((TextView) appeal.findViewById(R.id.context)).setText("我没有乱停");
        appeal.findViewById(R.id.submit).performClick();
        Intent next = awaitNextScreen(appeal);
        assertEquals(SubmitFinishActivity.class.getName(), next.getComponent().getClassName());
        // Only the matching row is asserted on; its explanation must be the text typed into the
        // appeal.
        for (JSONObject a : server.state().againsts) {
            if (a.getString("againstID").equals(AGAINST_ME)) assertEquals("我没有乱停", a.getString("explainText"));
        }

        SubmitFinishActivity finish = open(SubmitFinishActivity.class, next);
        finish.findViewById(R.id.sure).performClick();
        next = awaitNextScreen(finish);
        assertEquals(BasicMapActivity.class.getName(), next.getComponent().getClassName());
        // The finish screen returns to the map screen with tabId 0.
        assertEquals(0, next.getIntExtra("tabId", -1));
    }
}
