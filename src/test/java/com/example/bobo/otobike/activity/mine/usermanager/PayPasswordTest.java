/*
 * Robolectric tests for the pay (trade) password. Setup logs in and sets the member's server-side
 * trade password to "123456", so each test starts from a known value. Tests set a first password,
 * change it with live checks on the entries, and recover it by SMS through the verification, save
 * and check screens. The change test then feeds the new password to InputPasswordUtil's dialog to
 * show the ride's password check reads it.
 */
package com.example.bobo.otobike.activity.mine.usermanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.utils.InputPasswordUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set, change, recover by SMS the pay password; the ride's password check reads it. */
public class PayPasswordTest extends AppTestBase {

    /**
     * Server-side record; assertions read its tradePassword after each step.
     */
    private State.Member member;

    @Before
    public void member() throws Exception {
        logIn("13800000001", "123456");
        member = server.state().member("13800000001");
        member.tradePassword = "123456";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void setFirstPayPassword() throws Exception {
        // A null trade password means none is set yet, the case SetPayPasswordActivity covers.
        member.tradePassword = null;
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class, null);
        type(set, R.id.et_password, "654321");
        type(set, R.id.et_confirmPassword, "654320");
        set.findViewById(R.id.btn_next).performClick();
        awaitToast("两次输入的交易密码不相同");
        // A mismatched confirmation must leave the member with no password.
        assertNull(member.tradePassword);

        type(set, R.id.et_confirmPassword, "654321");
        set.findViewById(R.id.btn_next).performClick();
        awaitToast("设置交易密码成功");
        assertEquals("654321", member.tradePassword);
        assertTrue(set.isFinishing());
    }

    @Test
    public void changePayPasswordIsWhatTheRideChecks() throws Exception {
        ModifyPayPassWordActivity modify = open(ModifyPayPassWordActivity.class, null);
        // The old password is checked as soon as it is typed, with no button; a wrong one gives an
        // error toast.
        type(modify, R.id.old_password, "000000");
        awaitToast("交易密码错误!");
        type(modify, R.id.old_password, "123456");
        // A correct old password moves focus to the new-password field.
        waitFor(() -> modify.findViewById(R.id.new_password).hasFocus());
        type(modify, R.id.new_password, "112233");
        type(modify, R.id.confirm_password, "112233");
        // The sure button is enabled only while both entries are equal, e.g. "112233" and
        // "112233".
        assertTrue(modify.findViewById(R.id.sure).isEnabled());
        // an edit that parts the two entries closes the button again
        type(modify, R.id.new_password, "112234");
        assertFalse(modify.findViewById(R.id.sure).isEnabled());
        type(modify, R.id.confirm_password, "112234");
        // "112234" against "11223" differs in length and content, so the button stays disabled.
        type(modify, R.id.confirm_password, "11223");
        assertFalse(modify.findViewById(R.id.sure).isEnabled());
        type(modify, R.id.new_password, "112233");
        type(modify, R.id.confirm_password, "112233");
        modify.findViewById(R.id.sure).performClick();
        awaitToast("设置交易密码成功");
        assertEquals("112233", member.tradePassword);

        // the password asked before a forced ride end now takes the new one
        final String[] result = new String[1];
        InputPasswordUtil.getInstance(modify).showPasswordInputView(new InputPasswordUtil.PasswordInputCallback() {
            public void passwordError() {
                result[0] = "error";
            }

            public void passwordCorrect(String password) {
                result[0] = password;
            }

            public void passwordCorrect() {
            }
        });
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("112233");
        waitFor(() -> result[0] != null);
        assertEquals("112233", result[0]);
    }

    @Test
    public void recoverPayPasswordBySms() throws Exception {
        ModifyPayPassWordActivity modify = open(ModifyPayPassWordActivity.class, null);
        modify.findViewById(R.id.forget_pwd).performClick();
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(SafetyVerificationActivity.class.getName(), next.getComponent().getClassName());

        SafetyVerificationActivity verify = open(SafetyVerificationActivity.class, next);
        verify.findViewById(R.id.tv_getCode).performClick();
        awaitToast("获取验证码成功");
        // The code the server sent is filed under the member's phone followed by "/3".
        String code = server.state().smsCodes.get("13800000001/3");
        // the typed code is what the server checks: a wrong one changes nothing
        CheckPasswordActivity check = recoverWith(verify, code.equals("000000") ? "000001" : "000000");
        awaitToast("验证码错误");
        assertEquals("123456", member.tradePassword);

        // A fresh verification screen from the same intent retries with the real code.
        check = recoverWith(open(SafetyVerificationActivity.class, next), code);
        awaitToast("设置交易密码成功");
        assertEquals("998877", member.tradePassword);
        // After recovery the check screen opens the map screen.
        assertEquals(BasicMapActivity.class.getName(), nextScreen(check));
    }

    /**
     * Chains the recovery screens: the code is typed and next pressed, then SavePasswordActivity
     * and CheckPasswordActivity open from each predecessor's next started intent, each taking
     * "998877". Even a wrong code gets this far, and the server checks it only when the last
     * screen submits.
     */
    private static CheckPasswordActivity recoverWith(SafetyVerificationActivity verify, String code) {
        type(verify, R.id.et_code, code);
        verify.findViewById(R.id.next).performClick();
        SavePasswordActivity save = open(SavePasswordActivity.class, shadowOf(verify).getNextStartedActivity());
        type(save, R.id.passwordInputView, "998877");
        CheckPasswordActivity check = open(CheckPasswordActivity.class, shadowOf(save).getNextStartedActivity());
        type(check, R.id.passwordInputView, "998877");
        return check;
    }
}
