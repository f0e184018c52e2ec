/*
 * Walks the account screens as a user would: password login, registration, the agreement page,
 * password reset by SMS code, and sending a guest to login. Each screen is opened from the intent
 * the previous one started. Text goes straight into the fields through type. Results are checked
 * through toasts and the test server's shared state, which holds members, sessions and the SMS
 * codes it issued. Validation tests enter invalid values in a fixed order, so each toast belongs
 * to the first check that fails. The before-each hook puts the member's password back, because the
 * reset test changes it.
 */
package com.example.bobo.otobike.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.mine.aboutus.AboutUsActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.UserManager;
import com.velvafen.framework.widget.actionbar.ActionBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, user agreement, forgotten password; the login guard. */
public class AccountTest extends AppTestBase {

    /**
     * This seeded member is shared by the login, registration and reset tests.
     */
    private static final String MEMBER = "13800000001";

    @Before
    public void resetPassword() {
        // forgottenPasswordIsResetBySmsCode changes this password to "abcdef", and JUnit does not
        // fix test order. Without this reset, the other tests could see the changed password.
        server.state().member(MEMBER).password = "123456";
    }

    @Test
    public void logInStoresUserSetsAliasAndOpensMap() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.item_edittext_name, MEMBER);
        // The password field is still empty on this click, so the client-side check fails before
        // any request is sent.
        login.findViewById(R.id.item_login).performClick();
        awaitToast("密码不合法");

        type(login, R.id.item_edittext_psw, "654321");
        login.findViewById(R.id.item_login).performClick();
        awaitToast("用户名或密码错误");

        type(login, R.id.item_edittext_psw, "123456");
        login.findViewById(R.id.item_login).performClick();
        assertEquals(BasicMapActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
        UserModel user = UserManager.getUser(login);
        String memberID = server.state().member(MEMBER).memberID;
        // The session ID the app saved must be one the server issued for this member, which shows
        // the app stored the server's login reply.
        assertEquals(memberID, server.state().sessions.get(user.sessionID));
        // The alias is set after the map opens, so the test polls for it instead of checking once.
        waitFor(() -> memberID.equals(JPushInterface.getAlias()));
    }

    @Test
    public void registerLogsTheNewMemberInAndOpensAuthentication() throws Exception {
        // The register screen is reached through the login screen's action bar, not opened
        // directly, so the button that leads there is tested too.
        Activity register = follow(openLoginAction(), RegisterActivity.class);
        String phone = "13900000002";
        type(register, R.id.phone, phone);
        register.findViewById(R.id.get_code).performClick();
        awaitToast("获取验证码成功");
        // The server records each code it sends under the phone plus a suffix, and "/0" is the key
        // that registration reads.
        type(register, R.id.item_edittext_code, server.state().smsCodes.get(phone + "/0"));
        type(register, R.id.item_edittext_psw, "abcdef");
        type(register, R.id.item_edittext_nick, "abcdef");
        register.findViewById(R.id.rl_select_check).performClick();
        register.findViewById(R.id.item_submit).performClick();
        Intent next = awaitNextScreen(register);
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
        // A registration passes 1 in "right" to the authentication screen, while a new third-party
        // account passes 0.
        assertEquals(1, next.getIntExtra("right", -1));
        // The server stores the password typed in the first field, which shows both fields were
        // accepted as matching.
        assertEquals("abcdef", server.state().member(phone).password);
        assertEquals(phone, UserManager.getUser(register).loginName);
    }

    @Test
    public void registerChecksItsFields() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.phone, MEMBER);
        register.findViewById(R.id.get_code).performClick();
        // The phone-already-registered check runs when the code is requested, before any other
        // field is checked.
        awaitToast("该手机号已注册");

        String phone = "13900000003";
        type(register, R.id.phone, phone);
        register.findViewById(R.id.get_code).performClick();
        awaitToast("获取验证码成功");
        String code = server.state().smsCodes.get(phone + "/0");
        // With the code field empty, the code check fails first, ahead of the password checks.
        type(register, R.id.item_edittext_code, "");
        register.findViewById(R.id.item_submit).performClick();
        awaitToast("验证码错了");
        // The test picks a code that cannot be the real one. If the server sent "000000", it types
        // "111111", otherwise "000000". This passes the local checks so that the server has to
        // reject it.
        type(register, R.id.item_edittext_code, code.equals("000000") ? "111111" : "000000");
        // Three characters is below the six-character minimum.
        type(register, R.id.item_edittext_psw, "abc");
        register.findViewById(R.id.item_submit).performClick();
        awaitToast("密码长度不能小于6");
        type(register, R.id.item_edittext_psw, "abcdef");
        // The confirmation is the item_edittext_nick field, and "abcdeg" differs from "abcdef" in
        // its last letter.
        type(register, R.id.item_edittext_nick, "abcdeg");
        register.findViewById(R.id.item_submit).performClick();
        awaitToast("密码不相同");
        type(register, R.id.item_edittext_nick, "abcdef");
        register.findViewById(R.id.item_submit).performClick();
        // Only the unticked agreement box is left to fail on the client.
        awaitToast("请同意用户协议");
        // the server checks the typed code
        register.findViewById(R.id.rl_select_check).performClick();
        register.findViewById(R.id.item_submit).performClick();
        awaitToast("验证码错误");
        // After the server rejects the code, no member exists for the phone.
        assertNull(server.state().member(phone));
    }

    @Test
    public void agreementShowsTheServersArticle() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_user).performClick();
        AboutUsActivity about = follow(login, AboutUsActivity.class);
        WebView web = about.findViewById(R.id.webview);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page shows exactly the article body the test server returns, loaded as data into the
        // web view.
        assertEquals("<p>使用本服务即表示同意本协议。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.item_forgot_psw).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPswActivity.class.getName(), toForgot.getComponent().getClassName());
        // The controller is kept, not just the activity, so the test can drive the lifecycle below
        // and stop the screen at the end.
        ActivityController<ForgotPswActivity> screen = Robolectric.buildActivity(ForgotPswActivity.class, toForgot).setup();
        ForgotPswActivity forgot = screen.get();
        type(forgot, R.id.item_edittext_name, MEMBER);
        forgot.findViewById(R.id.item_getcode).performClick();
        awaitToast("获取验证码成功");
        // leaving during the countdown stops it, and the get-code button is back on return
        screen.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.item_getcode).getVisibility());
        // The reset flow reads the code stored under "/2". A wrong code is picked the same way as
        // in registration, so it never equals the real one.
        type(forgot, R.id.item_edittext_code, "000000".equals(server.state().smsCodes.get(MEMBER + "/2")) ? "000001" : "000000");
        type(forgot, R.id.item_edittext_psw, "abcdef");
        type(forgot, R.id.item_edittext_repsw, "abcdef");
        forgot.findViewById(R.id.item_submit).performClick();
        awaitToast("验证码错误");
        type(forgot, R.id.item_edittext_code, server.state().smsCodes.get(MEMBER + "/2"));
        type(forgot, R.id.item_edittext_psw, "abcdef");
        type(forgot, R.id.item_edittext_repsw, "abcdeg");
        forgot.findViewById(R.id.item_submit).performClick();
        awaitToast("两次输入的密码不一致");
        type(forgot, R.id.item_edittext_repsw, "abcdef");
        forgot.findViewById(R.id.item_submit).performClick();
        // A successful reset returns to the login screen, and the success toast shows after that.
        assertEquals(LoginActivity.class.getName(), awaitNextScreen(forgot).getComponent().getClassName());
        awaitToast("修改密码成功");
        // A header code of 0 from a direct login request shows the new password works on the
        // server.
        assertEquals(0, post("login.json", "loginName=" + MEMBER + "&password=abcdef").getJSONObject("header").getInt("code"));
        // Leaving the screen stops its code countdown, whose timer would otherwise post into later tests.
        screen.pause().stop();
    }

    @Test
    public void guestIsSentToLoginFromMapButtons() throws Exception {
        UserModel guest = logIn("111111", "<PASSWORD>");
        // The member logs in normally, then the saved user is marked as a guest, so the map screen
        // treats the session as a guest's.
        guest.isGuest = 1;
        UserManager.saveUser(RuntimeEnvironment.getApplication(), guest);
        BasicMapActivity map = open(BasicMapActivity.class, null);
        ActionBar bar = map.findViewById(R.id.actionbar);
        // The me and news buttons are the first child of the action bar's first and second groups.
        View me = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        View news = ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        for (View button : new View[]{me, news, map.findViewById(R.id.report)}) {
            button.performClick();
            // Each click is checked right away, so every one of the three buttons must lead to
            // login on its own.
            assertEquals(LoginActivity.class.getName(), nextScreen(map));
        }
    }

    /**
     * Clicks the first view in the login action bar's second group and returns the login screen,
     * so follow can read the intent it started.
     */
    private static Activity openLoginAction() {
        LoginActivity login = open(LoginActivity.class, null);
        ActionBar bar = login.findViewById(R.id.actionbar);
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        return login;
    }

    /** Opens the screen the activity started, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A null intent fails the test here, before the class name is read from it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Casts to TextView so any text field works, EditText included. Setting text this way skips
     * the keyboard, so no typing events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
