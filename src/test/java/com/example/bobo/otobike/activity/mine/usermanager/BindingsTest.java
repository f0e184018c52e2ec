/*
 * Robolectric tests for the account-bindings screen (UserManagerActivity), run against an
 * in-process test server whose member records each test sets up with newMember. In those records
 * the bindings map holds an account id and a display name, keyed "1" for QQ, "2" for WeChat and
 * "3" for Weibo, as the row texts checked here show. A platform sign-in returns the account id
 * held in the system property "umeng.account." plus the platform name; tests set it before tapping
 * a row, and it is cleared after each test. Before each test the BoundAccount singleton is reset,
 * so it is rebuilt for the new app.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.bound.BoundAccount;
import com.example.bobo.otobike.activity.mine.bound.BoundActivity;
import com.example.bobo.otobike.activity.mine.personalinformation.PersonalInformationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** See bindings, change the bound phone, bind, switch or unbind QQ / WeChat / Weibo. */
public class BindingsTest extends AppTestBase {

    /**
     * Set by openBindings; text() and awaitText() read views from it.
     */
    private UserManagerActivity screen;

    @Before
    public void forgetBinder() throws Exception {
        // BoundAccount keeps the context of the first screen that used it; each test has a new app
        Field f = BoundAccount.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void signOutOfPlatforms() {
        // Same platform names the tests use for their system properties; clearing them keeps an
        // account id set in one test from signing in during the next.
        for (String p : new String[]{"WEIXIN", "QQ", "SINA"}) {
            System.clearProperty("umeng.account." + p);
        }
    }

    /** Opens the bindings screen from settings and waits for the member's details. */
    private void openBindings() throws Exception {
        PersonalInformationActivity settings = open(PersonalInformationActivity.class, null);
        settings.findViewById(R.id.logout).performClick();
        screen = open(UserManagerActivity.class, awaitNextScreen(settings));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Any text in the phone row counts as loaded; a member without a phone shows a
                // placeholder, which is also non-empty.
                return text(R.id.phone).length() > 0;
            }
        });
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the view's text equals value exactly, for fields filled by replies that can
     * arrive in any order.
     */
    private void awaitText(final int id, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(id));
            }
        });
    }

    @Test
    public void phoneRowWorksBeforeTheDetailsArrive() throws Exception {
        newMember("13700000005", "13700000005");
        // The synchronized block holds the monitor on the server state until it ends, so the tap
        // and the check run before the member's details can come back.
        synchronized (server.state()) { // the server answers only after the tap
            UserManagerActivity early = open(UserManagerActivity.class, null);
            early.findViewById(R.id.rl_phone).performClick();
            assertEquals(BoundActivity.class.getName(), nextScreen(early));
        }
    }

    @Test
    public void showsPhonePlatformsAndPayPassword() throws Exception {
        State.Member m = newMember("13700000001", "13700000001");
        m.tradePassword = "123456";
        // Seeds a QQ binding (key "1") with account id "qq-1" and display name "qq_name", which is
        // what the QQ row must show.
        m.bindings.put("1", new String[]{"qq-1", "qq_name"});
        openBindings();
        assertEquals("13700000001", text(R.id.phone));
        assertEquals("qq_name", text(R.id.qq));
        assertEquals("未绑定", text(R.id.weixin));
        assertEquals("未绑定", text(R.id.weibo));
        awaitText(R.id.set_reset_buy_password, "修改交易密码"); // from getMemberMoreInfo, which may answer last
    }

    @Test
    public void changesBoundPhoneWithSmsCode() throws Exception {
        State.Member m = newMember("13700000002", "13700000002");
        openBindings();
        // The phone row passes the current phone to BoundActivity as the "phone" extra.
        screen.findViewById(R.id.rl_phone).performClick();
        Intent next = awaitNextScreen(screen);
        assertEquals("13700000002", next.getStringExtra("phone"));
        final BoundActivity bound = open(BoundActivity.class, next);
        ((EditText) bound.findViewById(R.id.et_new_phone)).setText("13900000002");
        // Asks for a code for the new number; the server files it in smsCodes under the phone
        // followed by "/4".
        bound.findViewById(R.id.tv_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The map is read under the server-state lock because it is filled while the app's
                // request is served.
                synchronized (server.state()) {
                    return server.state().smsCodes.containsKey("13900000002/4");
                }
            }
        });
        ((EditText) bound.findViewById(R.id.et_yzm)).setText(server.state().smsCodes.get("13900000002/4"));
        // Success is seen as the bound screen finishing; the member's phone is then the new
        // number.
        bound.findViewById(R.id.sure).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bound.isFinishing();
            }
        });
        assertEquals("13900000002", m.phone);
    }

    @Test
    public void bindsWeChat() throws Exception {
        State.Member m = newMember("13700000003", "13700000003");
        openBindings();
        // The account id is set after the screen loads and before the tap, so the WeChat sign-in
        // yields "wx-3".
        System.setProperty("umeng.account.WEIXIN", "wx-3");
        screen.findViewById(R.id.rl_weixin).performClick();
        awaitToast("绑定成功");
        awaitText(R.id.weixin, "已绑定");
        // Element 0 of a binding is the platform account id.
        assertEquals("wx-3", m.bindings.get("2")[0]);
    }

    @Test
    public void switchesThenUnbindsWeibo() throws Exception {
        State.Member m = newMember("13700000004", "13700000004");
        m.bindings.put("3", new String[]{"wb-old", "wb"});
        openBindings();
        System.setProperty("umeng.account.SINA", "wb-new");
        screen.findViewById(R.id.rl_weibo).performClick();
        // With Weibo already bound, the tap shows a choice dialog: item 0 signs in again and
        // replaces the account.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        awaitToast("绑定成功");
        assertEquals("wb-new", m.bindings.get("3")[0]);

        screen.findViewById(R.id.rl_weibo).performClick();
        // Item 1 of the same dialog unbinds, which removes key "3" from the member's bindings.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        awaitToast("解除绑定成功");
        awaitText(R.id.weibo, "未绑定");
        assertNull(m.bindings.get("3"));
    }

    @Test
    public void platformAccountOfAnotherMemberIsRefused() throws Exception {
        // Signs in through thirdLogin with this QQ account first, so it already belongs to another
        // account when the new member tries to bind it.
        post("thirdLogin.json", "type=1&code=qq-taken");
        State.Member m = newMember("13700000005", "13700000005");
        openBindings();
        System.setProperty("umeng.account.QQ", "qq-taken");
        screen.findViewById(R.id.rl_qq).performClick();
        awaitToast("该账号已经与其它账号绑定了");
        assertFalse(m.bindings.containsKey("1"));
    }

    @Test
    public void bindingNeedsBoundPhone() throws Exception {
        // A member made with a null phone shows the unbound text in the phone row, and binding a
        // platform is refused with a toast.
        newMember("nophone", null);
        openBindings();
        assertEquals("未绑定", text(R.id.phone));
        System.setProperty("umeng.account.QQ", "qq-6");
        screen.findViewById(R.id.rl_qq).performClick();
        awaitToast("请先绑定手机");
    }
}
