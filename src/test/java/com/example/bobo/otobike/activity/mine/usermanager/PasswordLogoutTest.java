/*
 * Robolectric tests for the login password and session handling on the account screen. Setup sets
 * the member's server-side password to "123456" and logs in with it, so each test starts from a
 * known password and a live session. openAccount waits until the phone row shows the member's
 * number before returning the screen. Tests change the password through its screen, log out
 * through a confirm dialog, and clear server sessions to show that an expired session also sends
 * the member to the login screen with the stored user removed.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.login.LoginActivity;
import com.example.bobo.otobike.activity.mine.MineTestBase;
import com.example.bobo.otobike.utils.UserManager;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the login password, log out; an expired session sends the member to log in. */
public class PasswordLogoutTest extends MineTestBase {

    private static final String MEMBER = "13800000001";

    @Before
    public void logInMember() throws Exception {
        server.state().member(MEMBER).password = "123456";
        logIn(MEMBER, "123456");
    }

    /**
     * Waiting for the phone text shows the member's details have arrived, so the buttons act on a
     * loaded screen.
     */
    private static UserManagerActivity openAccount() throws Exception {
        UserManagerActivity account = open(UserManagerActivity.class, null);
        TextView phone = account.findViewById(R.id.phone);
        waitFor(() -> MEMBER.equals(phone.getText().toString()));
        return account;
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        UserManagerActivity account = openAccount();
        Activity modify = go(account, account.findViewById(R.id.rl_update_password));
        // Lets the main looper run 100 ms so any toast raised just by opening the screen would
        // show; none must appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(latestToast());
        type(modify, R.id.item_edittext_oldpsw, "000000");
        type(modify, R.id.item_edittext_psw, "abcdef");
        type(modify, R.id.item_edittext_repsw, "abcdef");
        modify.findViewById(R.id.item_submit).performClick();
        awaitToast("原密码错误");
        // Only the old password is retyped; the new entries typed before stay in their fields.
        type(modify, R.id.item_edittext_oldpsw, "123456");
        modify.findViewById(R.id.item_submit).performClick();
        awaitToast("修改密码成功");
        // Success also closes the screen; the server then holds the new password.
        waitFor(modify::isFinishing);
        assertEquals("abcdef", server.state().member(MEMBER).password);
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        UserManagerActivity account = openAccount();
        account.findViewById(R.id.bt_exit_login).performClick();
        // The exit button opens a confirm dialog whose button is found by its text.
        text(account, "确定").performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(account));
        assertNull(UserManager.getUser(account));
        assertTrue(account.isFinishing());
    }

    @Test
    public void expiredSessionClearsUserAndOpensLogin() throws Exception {
        // With no sessions left, the session id from setup is unknown to the server, so loading
        // the account screen fails and leads to login.
        server.state().sessions.clear();
        UserManagerActivity account = open(UserManagerActivity.class, null);
        assertEquals(LoginActivity.class.getName(), awaitNextScreen(account).getComponent().getClassName());
        assertNull(UserManager.getUser(account));
    }

    /**
     * setText on TextView covers the EditText fields as well.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
