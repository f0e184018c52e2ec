/*
 * Robolectric tests for the wallet, opened from the personal centre's balance row, and the screens
 * it leads to: balance, records, spending, recharge, red packets and gift cards. Tests seed server
 * lists while holding the server-state lock, then open a list screen and use rows() and
 * scrollToEnd() from MineTestBase to count rows and load the next page. Recharge tests go through
 * payFifty; PayTask.setPaidForTest decides whether the Alipay payment reports success and is reset
 * in a finally block. Balances are read on the server member and compared with a 0.001 tolerance.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.MineActivity;
import com.example.bobo.otobike.activity.mine.MineTestBase;
import com.example.bobo.otobike.model.UserModel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.Callable;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet and the screens it opens. */
public class WalletTest extends MineTestBase {

    /**
     * The logged-in user from the latest wallet() call; its session id drives ride().
     */
    private UserModel user;

    /** Logs the member in and opens the wallet from the personal centre's balance row. */
    private Activity wallet() throws Exception {
        return wallet("13800000001");
    }

    /**
     * Always logs in with "123456", so any member passed here must have that password.
     */
    private Activity wallet(String loginName) throws Exception {
        user = logIn(loginName, "123456");
        Activity mine = open(MineActivity.class, null);
        return go(mine, mine.findViewById(R.id.rl_balance));
    }

    private static State.Member member() {
        return server.state().member("13800000001");
    }

    private static void awaitText(final TextView v, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(v.getText().toString());
            }
        });
    }

    @Test
    public void walletShowsBalance() throws Exception {
        Activity wallet = wallet();
        // Two-decimal format, e.g. a balance of 12.5 must show as "￥12.50".
        awaitText((TextView) wallet.findViewById(R.id.tv_wallet), "￥" + String.format("%.2f", member().cashBalance));
    }

    @Test
    public void allRecordsPageThroughTwoPages() throws Exception {
        Activity wallet = wallet();
        synchronized (server.state()) {
            // Adds 20 records for the member with operateTime 1000 to 1019.
            for (int i = 0; i < 20; i++) {
                server.state().balanceRecords.add(new JSONObject().put("memberID", member().memberID)
                        .put("balanceType", 2).put("operateType", "礼品卡").put("amount", 1).put("balance", 1)
                        .put("operateTime", 1000 + i));
            }
        }
        // Counts all of the member's records, including any the server already had, so the final
        // total is not assumed to be 20.
        int n = 0;
        for (JSONObject b : server.state().balanceRecords) n += b.getString("memberID").equals(member().memberID) ? 1 : 0;
        Activity records = go(wallet, text(wallet, "查看明细"));
        // The first page shows 20 rows; scrolling to the end loads the rest, up to n.
        rows(records.getWindow().getDecorView(), 20);
        scrollToEnd(records.getWindow().getDecorView());
        rows(records.getWindow().getDecorView(), n);
    }

    @Test
    public void spendingShowsTheRideCharge() throws Exception {
        Activity wallet = wallet();
        // A ride on this session leaves a charge for the spending list.
        ride(user.sessionID);
        Activity spending = go(wallet, wallet.findViewById(R.id.rl_expend));
        assertTrue(rows(spending.getWindow().getDecorView(), 1).contains("骑行消费"));
    }

    @Test
    public void newMemberHasNoSpending() throws Exception {
        newMember("13800000009", "13800000009");
        Activity wallet = wallet("13800000009");
        final Activity spending = go(wallet, wallet.findViewById(R.id.rl_expend));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // text() returns null until a view with that text exists, so this waits for the
                // end-of-data footer.
                return text(spending, "没有更多数据了") != null;
            }
        });
        // With no rows, rows() yields the empty string.
        assertEquals("", rows(spending.getWindow().getDecorView(), 0));
    }

    /** Picks the 50 (+5) row and the pay way, and confirms. */
    private Activity payFifty(int payWay) throws Exception {
        Activity wallet = wallet();
        final Activity recharge = go(wallet, wallet.findViewById(R.id.rl_recharge));
        final ListView prices = (ListView) recharge.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prices.getChildCount() == 3;
            }
        });
        // The row's child view is passed along, since the click handler may read it.
        prices.performItemClick(prices.getChildAt(1), 1, 1);
        recharge.findViewById(payWay).performClick();
        recharge.findViewById(R.id.item_action).performClick();
        // The confirm dialog's button is found by its text.
        text(recharge, "确定").performClick();
        return recharge;
    }

    @Test
    public void paidAlipayRechargeCreditsAmountWithBonus() throws Exception {
        double before = member().cashBalance;
        // PayTask.setPaidForTest is static; the finally block resets it so later tests see unpaid
        // payments.
        PayTask.setPaidForTest(true);
        try {
            Activity recharge = payFifty(R.id.item_alipay);
            awaitToast("支付成功");
            assertTrue(recharge.isFinishing());
        } finally {
            PayTask.setPaidForTest(false);
        }
        // 50 paid plus 5 bonus: the balance rises by 55.
        assertEquals(before + 55, member().cashBalance, 0.001);
    }

    @Test
    public void unpaidRechargeLeavesBalance() throws Exception {
        double before = member().cashBalance;
        int orders = server.state().orders.size();
        Activity recharge = payFifty(R.id.item_alipay);
        State.Order order = awaitOrder(orders);
        // Returns true only on the 31st poll, giving the app that many rounds to react before the
        // checks below.
        final int[] n = {0};
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ++n[0] > 30;
            }
        });
        assertFalse(recharge.isFinishing());
        // Without a paid result the order stays unpaid and the screen stays open.
        assertFalse(order.paid);
        assertEquals(before, member().cashBalance, 0.001);
    }

    @Test
    public void wechatRechargeAsksForPrepayOnly() throws Exception {
        double before = member().cashBalance;
        int orders = server.state().orders.size();
        payFifty(R.id.item_wechatpay);
        final State.Order order = awaitOrder(orders);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The order's noncestr is filled when the app asks for a WeChat prepay.
                return order.noncestr != null;
            }
        });
        // The order carries 55, the amount with bonus, while the balance is untouched.
        assertEquals(55, order.amount, 0.001);
        assertEquals(before, member().cashBalance, 0.001);
    }

    /** The next pay order the server makes. */
    private static State.Order awaitOrder(final int orders) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state().orders.size() > orders;
            }
        });
        return server.state().orders.get(orders);
    }

    @Test
    public void redPacketsListed() throws Exception {
        Activity wallet = wallet();
        synchronized (server.state()) {
            // Copies the first red packet through a JSON string round-trip, so the original is
            // left as is, then sets startPrice 20 and amount 8 for a second row.
            server.state().redPackets.add(new JSONObject(server.state().redPackets.get(0).toString())
                    .put("startPrice", "20").put("amount", 8));
        }
        String rows = rows(go(wallet, wallet.findViewById(R.id.rl_red_packet)).getWindow().getDecorView(), 2);
        // Passing rows as the message shows the row text if the check fails.
        assertTrue(rows, rows.contains("满10元可用") && rows.contains("满20元可用"));
    }

    /** Gift cards list, then its "点击激活" screen with the password typed in. */
    private Activity activate(String password) throws Exception {
        Activity wallet = wallet();
        Activity cards = go(wallet, wallet.findViewById(R.id.rl_gift_card));
        Activity activate = go(cards, text(cards, "点击激活"));
        ((EditText) activate.findViewById(R.id.et_password)).setText(password);
        activate.findViewById(R.id.tv_activate).performClick();
        return activate;
    }

    @Test
    public void giftCardActivatesAndJoinsTheList() throws Exception {
        double before = member().cashBalance;
        // This password activates a card worth 20.
        Activity activate = activate("GIFT2017");
        awaitToast("激活成功");
        assertTrue(activate.isFinishing());
        assertEquals(before + 20, member().cashBalance, 0.001);
        // Logs in again and reopens the wallet so the card list loads afresh.
        Activity wallet = wallet();
        String rows = rows(go(wallet, wallet.findViewById(R.id.rl_gift_card)).getWindow().getDecorView(), 2);
        assertTrue(rows, rows.contains("骑行礼品卡") && rows.contains("新年礼品卡"));
    }

    @Test
    public void giftCardsPageThroughTwoPages() throws Exception {
        // A fresh member owns only the 21 cards seeded below: one full page of 20 and one card on
        // the second page.
        State.Member m = newMember("13800000019", null);
        synchronized (server.state()) {
            for (int i = 0; i < 21; i++) {
                server.state().presentRecords.add(new JSONObject().put("presentRecordID", "p" + i).put("memberID", m.memberID)
                        .put("presentDefineID", "30000000000000000000000000000001").put("getTime", 1000 + i).put("activateTime", 1000 + i));
            }
        }
        Activity wallet = wallet("13800000019");
        View cards = go(wallet, wallet.findViewById(R.id.rl_gift_card)).getWindow().getDecorView();
        rows(cards, 20);
        scrollToEnd(cards);
        rows(cards, 21);
    }

    @Test
    public void usedGiftCardIsRefused() throws Exception {
        Activity activate = activate("USED2017");
        // A used card is refused and the activation screen stays open.
        awaitToast("该礼品卡失效");
        assertFalse(activate.isFinishing());
    }
}
