/*
 * Drives the complaint and feedback forms from the settings screen and checks what the fake server
 * recorded in server.state(): complaints land in its againsts list and feedback in its feedbacks
 * list. The history test seeds two complaints through post, then walks from FeedbackActivity to
 * FeedListActivity to FeedBackDetailsActivity. Each screen is opened with the Intent the previous
 * screen started, so extras carry over. Lists are read through the pull-to-refresh wrapper and
 * counted without footers. Shared server lists are read under the state object's lock.
 */
package com.example.bobo.otobike.activity.mine.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.personalinformation.PersonalInformationActivity;
import com.example.bobo.otobike.activity.mine.supportus.SupportUsActivity;
import com.example.bobo.otobike.model.FeedbackDetailsModel;
import com.example.bobo.otobike.model.FeedbackModel;
import com.example.bobo.otobike.model.ReportModel;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Complaint, feedback, the history of both, the replies to one. */
public class FeedbackTest extends AppTestBase {

    /**
     * The objectDefineID that complaint rows carry. The history test seeds one complaint with it
     * and one with another id, and expects only the second to be absent from the complaints tab.
     */
    private static final String COMPLAINT = "8af5993a4fdaf145014fde16a40800d9";

    /** Opens the settings row's screen, writes the text and submits it. */
    private static Activity submitFromSettings(int row, Class<? extends Activity> screen, String text) throws Exception {
        // The form submits under this session, and the feedback test expects this login's phone to
        // come back as the stored contact.
        logIn("13800000001", "123456");
        PersonalInformationActivity settings = open(PersonalInformationActivity.class, null);
        settings.findViewById(row).performClick();
        // The class check runs before opening, so a row wired to the wrong screen fails here
        // rather than inside the other screen.
        Intent next = awaitNextScreen(settings);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity form = open(screen, next);
        ((TextView) form.findViewById(R.id.context)).setText(text);
        // Returns right after the click without waiting, so callers await the toast themselves.
        form.findViewById(R.id.item_submit).performClick();
        return form;
    }

    private static JSONObject last(List<JSONObject> records) {
        // Locks the state object because the server appends to these lists. get(size - 1) picks
        // the newest row and throws on an empty list.
        synchronized (server.state()) {
            return records.get(records.size() - 1);
        }
    }

    private static ListView list(Fragment tab) {
        // getRefreshableView gives the inner ListView that holds the adapter and footers.
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // The pull-to-refresh list adds a footer, so a count of 3 with one footer means 2 data
        // rows.
        return list.getCount() - list.getFooterViewsCount();
    }

    @Test
    public void complaintIsStored() throws Exception {
        Activity form = submitFromSettings(R.id.rl_fellback, FeedbackActivity.class, "客服电话打不通");
        // The success toast must appear before the finishing check means anything.
        awaitToast("投诉成功");
        assertTrue(form.isFinishing());
        JSONObject against = last(server.state().againsts);
        assertEquals(COMPLAINT, against.getString("objectDefineID"));
        assertEquals("客服电话打不通", against.getString("againstContent"));
    }

    @Test
    public void emptyComplaintIsNotSent() throws Exception {
        // Taking the count first lets the final assertion prove that no row was added.
        int before = server.state().againsts.size();
        Activity form = submitFromSettings(R.id.rl_fellback, FeedbackActivity.class, "");
        awaitToast("请输入投诉内容");
        // On an empty submit the form must stay open for another try.
        assertFalse(form.isFinishing());
        assertEquals(before, server.state().againsts.size());
    }

    @Test
    public void feedbackIsStoredWithPhone() throws Exception {
        Activity form = submitFromSettings(R.id.rl_support_us, SupportUsActivity.class, "希望增加夜间骑行优惠");
        awaitToast("提交成功");
        assertTrue(form.isFinishing());
        JSONObject feed = last(server.state().feedbacks);
        assertEquals("希望增加夜间骑行优惠", feed.getString("content"));
        // The form only takes text, so the contact must come from the logged-in member's phone.
        assertEquals("13800000001", feed.getString("contact"));
    }

    @Test
    public void historyShowsFeedbackAndComplaintsAndReplies() throws Exception {
        String session = "sessionID=" + logIn("13800000001", "123456").sessionID;
        // Seeds complaints through the API rather than the form, with the content URL-encoded by
        // enc.
        post("submitAgainst.json", session + "&objectDefineID=" + COMPLAINT + "&objectID=8a2f462a5a3bba52015a3c1852ea0220"
                + "&categoryID=45fc95e8562f4c0ba649ef4219f86833&againstContent=" + enc("收费不对"));
        post("submitAgainst.json", session + "&objectDefineID=8a2f462a5a68aae5015a6909da710178"
                + "&objectID=c0000000000000000000000000000001&categoryID=d0000000000000000000000000000001&againstContent=" + enc("车锁坏了"));
        FeedbackActivity form = open(FeedbackActivity.class, null);
        ArrayList<View> action = new ArrayList<>();
        // Searches the window by visible text and clicks the first match.
        form.getWindow().getDecorView().findViewsWithText(action, "历史投诉", View.FIND_VIEWS_WITH_TEXT);
        action.get(0).performClick();

        FeedListActivity history = open(FeedListActivity.class, awaitNextScreen(form));
        // Tab order follows the fragment manager: index 0 is the feedback list, index 1 the
        // complaints list.
        List<Fragment> tabs = history.getSupportFragmentManager().getFragments();
        final ListView feeds = list(tabs.get(0));
        final ListView complaints = list(tabs.get(1));
        // Both tabs load on their own, so the test waits until each has at least one data row.
        waitFor(() -> rows(feeds) > 0 && rows(complaints) > 0);
        for (int i = 0; i < rows(complaints); i++) {
            assertNotEquals("车锁坏了", ((ReportModel) complaints.getItemAtPosition(i)).againstContent);
        }
        // The seeded feedback is expected as the last data row; with 4 rows that is position 3.
        int seeded = rows(feeds) - 1;
        assertEquals("希望多投放一些车", ((FeedbackModel) feeds.getItemAtPosition(seeded)).content);

        feeds.performItemClick(feeds, seeded, 0);
        FeedBackDetailsActivity details = open(FeedBackDetailsActivity.class, awaitNextScreen(history));
        final ListView replies = ((PullToRefreshListView) details.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Exactly one reply is expected for the seeded feedback.
        waitFor(() -> rows(replies) == 1);
        assertEquals("感谢建议，我们会增加投放", ((FeedbackDetailsModel) replies.getItemAtPosition(0)).content);
    }

    @Test
    public void complaintWithoutRepliesSaysSo() throws Exception {
        String session = "sessionID=" + logIn("13800000001", "123456").sessionID;
        // Only the id and content are filled in; the details screen receives the model under the
        // "ReportModel" extra key.
        ReportModel complaint = new ReportModel();
        complaint.againstID = post("submitAgainst.json", session + "&objectDefineID=" + COMPLAINT + "&objectID=8a2f462a5a3bba52015a3c1852ea0220"
                + "&categoryID=45fc95e8562f4c0ba649ef4219f86833&againstContent=" + enc("收费不对")).getJSONObject("body").getString("againstID");
        complaint.againstContent = "收费不对";
        open(FeedBackDetailsActivity.class, new Intent().putExtra("ReportModel", complaint));
        // A complaint with no replies shows this toast instead of a list.
        awaitToast("暂无回复");
    }
}
