/*
 * Signs in through third-party accounts. The account each platform returns is set as a system
 * property named after the platform, and a platform with no property reports the sign-in as
 * cancelled. The tests click a platform button on the login screen, then check the next screen,
 * the saved user and the member record in the test server's state. The properties are cleared
 * after every test, so an account set in one test does not carry into the next.
 */
package com.example.bobo.otobike.activity.login;

import android.app.Application;
import android.content.Intent;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Log in with WeChat, QQ or Weibo through the sign-in service. */
public class ThirdLoginTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this cleanup, a later test clicking the same platform would get the earlier account
     * and no longer reach the cancelled path.
     */
    @After
    public void signOutOfPlatforms() {
        for (String p : new String[]{"WEIXIN", "QQ", "SINA"}) {
            System.clearProperty("umeng.account." + p);
        }
    }

    @Test
    public void newWeChatAccountBecomesMemberAndIsAskedToBindPhone() throws Exception {
        System.setProperty("umeng.account.WEIXIN", "wx-1001");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_wechat).performClick();
        Intent next = awaitNextScreen(login);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("right", -1));
        // The saved user's ID points to the member the server created for the new account.
        State.Member m = server.state().memberById(UserManager.getUser(app).userId);
        // The new account is stored under binding "2", and the first element of the array is the
        // platform's account ID.
        assertEquals("wx-1001", m.bindings.get("2")[0]);
        // A new member is named "weixin_" followed by the account ID. It has no phone yet, so the
        // app asks for one.
        assertEquals("weixin_wx-1001", m.name);
        assertNull(m.phone);
    }

    @Test
    public void weiboAccountOfMemberWithPhoneOpensMap() throws Exception {
        State.Member member = server.state().member("13800000001");
        // The server handles requests on other threads and uses this state object as its lock, so
        // the binding is changed under the same monitor.
        synchronized (server.state()) {
            member.bindings.put("3", new String[]{"wb-2002", "wb"});
        }
        System.setProperty("umeng.account.SINA", "wb-2002");
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_weibo).performClick();
        // The account is bound to a member who already has a phone, so sign-in skips
        // authentication and opens the map as that member.
        assertEquals(BasicMapActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        assertEquals(member.memberID, UserManager.getUser(app).userId);
    }

    @Test
    public void cancelledSignInToastsAndStays() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // No property is set for QQ, so the sign-in reports a cancel.
        login.findViewById(R.id.login_qq).performClick();
        awaitToast("Authorize cancel");
        assertNull(nextScreen(login));
        // A cancelled sign-in leaves no saved user and starts no screen.
        assertNull(UserManager.getUser(app));
    }
}
