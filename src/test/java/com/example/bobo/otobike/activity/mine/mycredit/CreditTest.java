/*
 * Opens the deposit and credit-score screens from the personal centre and compares what they show
 * with the fake server's data. mine() logs in and stores the sessionID, which ride() later uses to
 * add a credit record. Expected scores are read live from the server's member record rather than
 * written into the test. awaitText polls each view until its text matches, because the screens
 * fill in after loading.
 */
package com.example.bobo.otobike.activity.mine.mycredit;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.MineActivity;
import com.example.bobo.otobike.activity.mine.MineTestBase;
import com.example.bobo.otobike.activity.mine.mycreditscore.MyCreditTaskActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The deposit screens, the credit score screens. */
public class CreditTest extends MineTestBase {

    /**
     * Set by mine(); a test must call mine() before ride(sessionID) has a session to use.
     */
    private String sessionID;

    /** Logs the member in and opens the personal centre. */
    private Activity mine() throws Exception {
        sessionID = logIn("13800000001", "123456").sessionID;
        return open(MineActivity.class, null);
    }

    /**
     * Clicks the given header row of the personal centre and returns the screen that go opens.
     */
    private Activity mine(int headerRow) throws Exception {
        Activity mine = mine();
        return go(mine, mine.findViewById(headerRow));
    }

    /**
     * Looks the member up by phone in server state, so expected values follow whatever the server
     * holds.
     */
    private static State.Member member() {
        return server.state().member("13800000001");
    }

    /**
     * Compares the exact full text, so "￥199" and "￥199.00" are different results.
     */
    private static void awaitText(final Activity a, final int id, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    @Test
    public void depositShown() throws Exception {
        awaitText(mine(R.id.rl_deposit), R.id.tv_wallet, "￥199.00");
    }

    @Test
    public void depositHistoryListed() throws Exception {
        // Copies the first deposit record by a JSON round-trip so the new row is a separate
        // object, then changes its amount and date. The lock guards the shared list.
        synchronized (server.state()) {
            server.state().depositRecords.add(new JSONObject(server.state().depositRecords.get(0).toString())
                    .put("paymentAmount", 99).put("paymentDate", 1400000000000L));
        }
        Activity deposit = mine(R.id.rl_deposit);
        // The "查看明细" text opens the detail list, and both the original 199 and the added 99 must
        // appear in its rows.
        String rows = rows(go(deposit, text(deposit, "查看明细")).getWindow().getDecorView(), 2);
        assertTrue(rows, rows.contains("199") && rows.contains("99"));
    }

    @Test
    public void refundInformationShown() throws Exception {
        Activity deposit = mine(R.id.rl_deposit);
        Activity refund = go(deposit, deposit.findViewById(R.id.rl_expend));
        awaitText(refund, R.id.deposit, "￥199");
        awaitText(refund, R.id.tv_back_reason, "押金将在申请后7个工作日内原路退回");
        // The refund screen's current credit must equal the member's score on the server.
        awaitText(refund, R.id.current_credit, String.valueOf(member().creditScore));
    }

    @Test
    public void creditScoreShown() throws Exception {
        awaitText(mine(R.id.rl_credit_score), R.id.tv_wallet, String.valueOf(member().creditScore));
    }

    @Test
    public void creditRecordsGainedConsumedAndAll() throws Exception {
        Activity credit = mine(R.id.rl_credit_score);
        // The ride happens after the credit screen opens, so each record screen opened below loads
        // the ride's "+1" entry.
        ride(sessionID);
        // Three entry points: the recharge row, the expend row and the detail text. Each must list
        // both the ride entry and the real-name entry.
        for (Activity records : new Activity[]{go(credit, credit.findViewById(R.id.rl_recharge)),
                go(credit, credit.findViewById(R.id.rl_expend)), go(credit, text(credit, "查看明细"))}) {
            String rows = rows(records.getWindow().getDecorView(), 2);
            assertTrue(rows, rows.contains("规范停车 +1") && rows.contains("完成实名认证 +10"));
        }
    }

    @Test
    public void creditTasksShowTasksAndMine() throws Exception {
        Activity mine = mine();
        ListView rows = (ListView) mine.findViewById(R.id.listview);
        // Position 3 of the personal-centre list is expected to open the credit tasks screen.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        Activity tasks = open(MyCreditTaskActivity.class, awaitNextScreen(mine));
        awaitText(tasks, R.id.credit_score, String.valueOf(member().creditScore));
        List<Fragment> tabs = ((FragmentActivity) tasks).getSupportFragmentManager().getFragments();
        // The first tab must list exactly these three tasks, in this order.
        assertEquals("完成实名认证 \n规范停车 \n违规停放 \n", rows(tabs.get(0).getView(), 3));
        String done = rows(tabs.get(1).getView(), 3);
        assertTrue(done, done.contains("违规停放") && done.contains("年")); // with when it was earned
    }
}
