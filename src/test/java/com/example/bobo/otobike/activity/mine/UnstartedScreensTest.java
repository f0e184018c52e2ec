/*
 * Opens the wallet, deposit, credit, account-management, bind-phone and task screens directly. It
 * checks what each loads from the test server and which screen each button starts. Tabbed screens
 * are read through tab(), which waits until a tab's fragment view exists and its unwrapped list
 * adapter reaches an expected row count. Tests either log in the seeded member or sign in a new
 * third-party member through thirdPartyUser(). Wherever the test thread reads or changes
 * server.state() collections, it holds that object's lock.
 */
package com.example.bobo.otobike.activity.mine;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.accountmanagement.AccountManagementActivity;
import com.example.bobo.otobike.activity.mine.bandphone.BandPhoneActivity;
import com.example.bobo.otobike.activity.mine.bound.BindPhoneActivity;
import com.example.bobo.otobike.activity.mine.credittask.TaskActivity;
import com.example.bobo.otobike.activity.mine.mycreditscore.CreditActivity;
import com.example.bobo.otobike.activity.mine.mycreditscore.MyCreditTaskActivity;
import com.example.bobo.otobike.activity.mine.mydeposit.DepositActivity;
import com.example.bobo.otobike.activity.mine.mywallet.MyWalletActivity;
import com.example.bobo.otobike.activity.mine.paydeposit.PayDepositActivity;
import com.example.bobo.otobike.activity.mine.recharge.RechargeActivity;
import com.example.bobo.otobike.activity.mine.returndeposit.ReturnDepositActivity;
import com.example.bobo.otobike.model.BalanceModel;
import com.example.bobo.otobike.model.CreditModel;
import com.example.bobo.otobike.model.DepositModel;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.UserManager;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.widget.pickerview.lib.WheelView;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens nothing in the app starts: wallet, deposit, credit, account management, bind phone, task. */
public class UnstartedScreensTest extends AppTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the screen it started, as nextScreen reports
     * it.
     */
    private static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextScreen(a);
    }

    /** The rows of a tab's list, once it holds count of them. */
    private static ListAdapter tab(Activity a, int tab, int count) throws Exception {
        // The tab's fragment comes from the ViewPager's FragmentAdapter by position. Its view
        // stays null until the pager has created it, and the poll returns false until then.
        FragmentAdapter tabs = (FragmentAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter();
        ListAdapter[] rows = new ListAdapter[1];
        waitFor(() -> {
            View v = tabs.getItem(tab).getView();
            if (v == null) return false;
            ListView list = ((PullToRefreshListView) v.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            // The ListView wraps its adapter in a HeaderViewListAdapter because header or footer
            // views were added, so the app's own rows are read through getWrappedAdapter.
            rows[0] = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            // Waiting for an exact count keeps callers from reading rows while the first page is
            // still loading.
            return rows[0].getCount() == count;
        });
        return rows[0];
    }

    /** Signs a new member in through a QQ account, as the login screen stores it. */
    private static UserModel thirdPartyUser(String openID) throws Exception {
        // RequestHelper serves only as a parser here: parse takes the raw reply, then getModel and
        // getString read the member and session by dotted path.
        RequestHelper reply = new RequestHelper("", "");
        reply.parse(post("thirdLogin.json", "type=1&name=qq&code=" + openID).toString());
        UserModel user = reply.getModel("body.member", UserModel.class);
        // The session sits beside the member in the reply, at body.sessionID. It is copied onto
        // the model before UserManager saves it for the screens to use.
        user.sessionID = reply.getString("body.sessionID");
        UserManager.saveUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    @Test
    public void walletShowsBalanceAndRecordsByKind() throws Exception {
        String id = logIn("13800000001", "123456").userId;
        // The server thread reads the same state, so the record is added under its lock.
        synchronized (server.state()) {
            // A spending record: amount -2, resulting balance 48, balanceType 6, stamped with the
            // current time.
            server.state().balanceRecords.add(new JSONObject().put("memberID", id)
                    .put("balanceType", 6).put("operateType", "骑行消费").put("amount", -2).put("balance", 48)
                    .put("operateTime", System.currentTimeMillis()));
        }
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        waitFor(() -> text(wallet, R.id.tt_balance).equals("尚有余额￥50.00"));
        // 充值 lists every record, 支出 the spending only
        assertEquals("骑行消费", ((BalanceModel) tab(wallet, 0, 2).getItem(0)).operateType);
        assertEquals("骑行消费", ((BalanceModel) tab(wallet, 1, 1).getItem(0)).operateType);
        assertEquals(RechargeActivity.class.getName(), click(wallet, R.id.recharge));
    }

    @Test
    public void depositShowsAmountAndPayments() throws Exception {
        logIn("13800000001", "123456");
        DepositActivity deposit = open(DepositActivity.class, null);
        waitFor(() -> text(deposit, R.id.title_value).equals("￥199.00"));
        // A delta of 0 demands that the single payment row carries exactly 199.0.
        assertEquals(199.0, ((DepositModel) tab(deposit, 0, 1).getItem(0)).paymentAmount, 0);
        assertEquals(PayDepositActivity.class.getName(), click(deposit, R.id.left));
        assertEquals(ReturnDepositActivity.class.getName(), click(deposit, R.id.right));
    }

    @Test
    public void creditShowsScoreAndGains() throws Exception {
        logIn("13800000001", "123456");
        CreditActivity credit = open(CreditActivity.class, null);
        waitFor(() -> text(credit, R.id.title_value).equals("100"));
        assertEquals("完成实名认证", ((CreditModel) tab(credit, 0, 1).getItem(0)).creditScoreDefineName);
        assertEquals(PayDepositActivity.class.getName(), click(credit, R.id.left));
        assertEquals(MyCreditTaskActivity.class.getName(), click(credit, R.id.right));
    }

    @Test
    public void accountManagementListsBindings() throws Exception {
        // The QQ sign-in makes the second row read "已绑定" while the other three read "未绑定". Each
        // row is a String[] whose index 1 holds that status text.
        thirdPartyUser("qq1");
        AccountManagementActivity accounts = open(AccountManagementActivity.class, null);
        ListView list = accounts.findViewById(R.id.listview);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        String values = "";
        for (int i = 0; i < rows.getCount(); i++) values += ((String[]) rows.getItem(i))[1] + " ";
        assertEquals("未绑定 已绑定 未绑定 未绑定 ", values);
        // the unbound phone row opens phone binding; a third-party account has no password to change
        list.performItemClick(rows.getView(0, null, list), 0, 0);
        assertEquals(BandPhoneActivity.class.getName(), nextScreen(accounts));
        // Position 4 comes from the ListView's own wrapping adapter, whose positions count header
        // and footer views as well as the four app rows. The password control found there must
        // answer a third-party member with the toast.
        list.getAdapter().getView(4, null, list).findViewById(R.id.password).performClick();
        awaitToast("第三方登录无需修改密码");
    }

    @Test
    public void bindPhoneBindsTheNumberWithItsSmsCode() throws Exception {
        UserModel user = thirdPartyUser("qq2");
        BindPhoneActivity bind = open(BindPhoneActivity.class, null);
        ((EditText) bind.findViewById(R.id.phone_num)).setText("13900000009");
        bind.findViewById(R.id.getCode).performClick();
        // The button turns into a countdown ending in "秒" once the code request has gone out. By
        // then the server has stored the code under "13900000009/1".
        waitFor(() -> text(bind, R.id.getCode).endsWith("秒"));
        String code;
        synchronized (server.state()) {
            code = server.state().smsCodes.get("13900000009/1");
        }
        ((EditText) bind.findViewById(R.id.auth_code)).setText(code);
        ((EditText) bind.findViewById(R.id.et_password)).setText("654321");
        ((EditText) bind.findViewById(R.id.et_confirmPassword)).setText("654321");
        bind.findViewById(R.id.bind).performClick();
        awaitToast("绑定成功");
        // isFinishing is checked right after the toast without a wait, so the screen must already
        // be closing when it shows "绑定成功".
        assertTrue(bind.isFinishing());
        // Binding must update the locally stored user and the server's member record; the record's
        // phone and password are read under the lock.
        assertEquals("13900000009", UserManager.getUser(bind).phone);
        synchronized (server.state()) {
            State.Member m = server.state().memberById(user.userId);
            assertEquals("13900000009 654321", m.phone + " " + m.password);
        }
    }

    @Test
    public void taskPicksAContentFromTheFaultTypes() throws Exception {
        logIn("13800000001", "123456");
        TaskActivity task = open(TaskActivity.class, null);
        WheelView[] wheel = new WheelView[1];
        // the picker is filled once getcategorylist.json has answered
        waitFor(() -> {
            task.findViewById(R.id.tv_task_content).performClick();
            wheel[0] = popup().getContentView().findViewById(R.id.fw_options_wheel);
            return wheel[0].getAdapter() != null;
        });
        // Four fault types come back, and index 2 picks the third, "车胎漏气", which the confirm
        // button copies into the content field.
        assertEquals(4, wheel[0].getAdapter().getItemsCount());
        wheel[0].setCurrentItem(2);
        popup().getContentView().findViewById(R.id.fw_options_confirm).performClick();
        assertEquals("车胎漏气", text(task, R.id.tv_task_content));
    }

    private static PopupWindow popup() {
        // The newest popup window the application has shown, taken from Robolectric's shadow, so a
        // later popup supersedes an earlier one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
