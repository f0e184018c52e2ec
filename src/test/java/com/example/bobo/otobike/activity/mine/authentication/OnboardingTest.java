/*
 * Walks the four-step onboarding wizard (bind phone, real name, deposit, ride) and the standalone
 * screens for the same steps against the test server. Each test starts as a brand-new third-party
 * member with no phone, with storage and camera permissions granted. wizard(n) opens
 * AuthenticationActivity at step n, and the helpers find each step's fragment by its
 * "fragment"+pos tag. takePhoto feeds camera and crop results back through Robolectric's activity
 * shadow, and payDeposit confirms payments. Outcomes are checked on the server's live member
 * record and its order list, and PayTask's static paid flag is reset after every test.
 */
package com.example.bobo.otobike.activity.mine.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.login.AuthenticationActivity;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.activity.mine.bandphone.BandPhoneActivity;
import com.example.bobo.otobike.activity.mine.mydeposit.DepositActivity;
import com.example.bobo.otobike.activity.mine.mycredit.MycreditruleActivity;
import com.example.bobo.otobike.activity.mine.paydeposit.PayDepositActivity;
import com.example.bobo.otobike.activity.mine.realname.RealNameActivity;
import com.example.bobo.otobike.model.UserModel;
import com.example.bobo.otobike.utils.UserManager;
import com.example.bobo.otobike.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvafen.framework.base.BaseFragment;
import com.velvafen.framework.network.RequestHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding wizard, bind a phone, real name, pay the deposit, go ride. */
public class OnboardingTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The server's own record of the new member, so assertions see what the screens changed
     * without another request.
     */
    private State.Member member;

    @Before
    public void newMemberWithoutPhone() throws Exception {
        RequestHelper reply = new RequestHelper("", "");
        // Using nanoTime as the code signs each test into a different, fresh account, so no phone,
        // real name or deposit carries over between tests.
        reply.parse(post("thirdLogin.json", "type=2&code=" + System.nanoTime()).toString());
        UserModel user = reply.getModel("body.member", UserModel.class);
        user.sessionID = reply.getString("body.sessionID");
        UserManager.saveUser(app, user);
        member = server.state().memberById(user.userId);
        // Permissions are granted up front so the photo tests reach the camera; the tests that
        // need no storage change the external storage state instead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        useCamera();
    }

    @After
    public void unpaid() {
        // The flag is static on PayTask, so without this reset a test that set it would make later
        // tests' payments succeed.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void registrationOpensRealNameAndSkipGoesToMap() throws Exception {
        AuthenticationActivity wizard = wizard(1);
        assertTrue(shown(wizard, 1));
        // "跳过" sits in the action bar, which the String click helper can reach because it searches
        // the whole window.
        click(wizard, "跳过");
        assertEquals(BasicMapActivity.class.getName(), nextScreen(wizard));
    }

    @Test
    public void bindPhoneTabBindsTheMemberAndMovesToRealName() throws Exception {
        AuthenticationActivity wizard = wizard(0);
        View tab = tab(wizard, 0);
        text(tab, R.id.phone, "13900000009");
        tab.findViewById(R.id.get_code).performClick();
        // The toast shows the server accepted the number, so its code can now be read from
        // smsCodes under "13900000009/1".
        awaitToast("已发送");
        text(tab, R.id.code, server.state().smsCodes.get("13900000009/1"));
        text(tab, R.id.password, "654321");
        text(tab, R.id.password_confirm, "654321");
        tab.findViewById(R.id.submit).performClick();
        // Success moves the wizard from step 0 to step 1: the real-name fragment shows, the bind
        // fragment is hidden, and the live record holds the new phone and password.
        waitFor(shownCall(wizard, 1));
        assertFalse(shown(wizard, 0));
        assertEquals("13900000009", member.phone);
        assertEquals("654321", member.password);
    }

    @Test
    public void phoneOfAnotherMemberIsRefused() throws Exception {
        BandPhoneActivity screen = open(BandPhoneActivity.class, null);
        // 13800000001 already belongs to the seeded member, so the code request is refused: the
        // field is cleared and no code is stored for that number.
        text(screen.getWindow().getDecorView(), R.id.phone, "13800000001");
        screen.findViewById(R.id.get_code).performClick();
        awaitToast("该号码已经绑定其他账号");
        assertEquals("", ((EditText) screen.findViewById(R.id.phone)).getText().toString());
        assertNull(server.state().smsCodes.get("13800000001/1"));
    }

    @Test
    public void realNameTabUploadsPhotosStoresRecordAndMovesToDeposit() throws Exception {
        AuthenticationActivity wizard = wizard(1);
        View tab = tab(wizard, 1);
        text(tab, R.id.id, "11010519491231002X");
        text(tab, R.id.name, "张三");
        // Each of the three photo slots gets its own camera and crop round trip, and each upload's
        // toast must appear before the next slot is clicked.
        for (int photo : new int[]{R.id.face, R.id.back, R.id.hand}) {
            tab.findViewById(photo).performClick();
            takePhoto(wizard);
        }
        tab.findViewById(R.id.submit).performClick();
        waitFor(shownCall(wizard, 2));
        assertFalse(shown(wizard, 1));
        // The stored record is read back with the new member's session. replaceAll strips
        // headImage's URL up to its last slash, leaving the key of an upload the server holds.
        JSONObject record = post("getMemberRealName.json", "sessionID=" + UserManager.getUser(app).sessionID)
                .getJSONObject("body");
        assertEquals("张三", record.getString("realName"));
        assertEquals("11010519491231002X", record.getString("cardCode"));
        assertTrue(server.state().uploads.containsKey(record.getString("headImage").replaceAll(".*/", "")));
    }

    @Test
    public void realNameTabCameraWithoutStorageStartsNoCrop() throws Exception {
        // With external storage reported removed, answerCamera must give null, both on the
        // wizard's tab here and on the standalone screen below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        AuthenticationActivity wizard = wizard(1);
        tab(wizard, 1).findViewById(R.id.face).performClick();
        assertNull(answerCamera(wizard));
    }

    @Test
    public void realNameScreenCameraWithoutStorageStartsNoCrop() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RealNameActivity screen = open(RealNameActivity.class, null);
        screen.findViewById(R.id.face).performClick();
        assertNull(answerCamera(screen));
    }

    @Test
    public void realNameScreenWantsEachPhotoNotThreeOfOne() throws Exception {
        RealNameActivity screen = open(RealNameActivity.class, null);
        text(screen.getWindow().getDecorView(), R.id.id, "11010519491231002X");
        text(screen.getWindow().getDecorView(), R.id.name, "张三");
        // Three photos taken in the same face slot fill one slot three times, so submit is refused
        // and no real-name record reaches the server.
        for (int i = 0; i < 3; i++) {
            screen.findViewById(R.id.face).performClick();
            takePhoto(screen);
        }
        screen.findViewById(R.id.submit).performClick();
        awaitToast("必须上传3张照片");
        assertNull(member.realName);
    }

    @Test
    public void wrongIdNumberIsRefusedByTheApp() throws Exception {
        RealNameActivity screen = open(RealNameActivity.class, null);
        // This number differs from the accepted 11010519491231002X only in its final check
        // character. The app refuses it itself, so realName stays null on the server.
        text(screen.getWindow().getDecorView(), R.id.id, "110105194912310021");
        text(screen.getWindow().getDecorView(), R.id.name, "张三");
        screen.findViewById(R.id.submit).performClick();
        awaitToast("身份证号不合法");
        assertNull(member.realName);
    }

    @Test
    public void paidAlipayDepositRecordsItAndMovesToRide() throws Exception {
        // With PayTask's paid flag on, the payment succeeds. The wizard moves to the ride step,
        // the deposit is recorded as 199 and the newest order is paid with a depositSaveID.
        PayTask.setPaidForTest(true);
        AuthenticationActivity wizard = wizard(2);
        payDeposit(wizard, R.id.item_alipay, "确定要用支付宝支付199元吗？");
        waitFor(shownCall(wizard, 3));
        assertEquals(199.0, member.deposit, 0);
        assertTrue(lastOrder().paid && lastOrder().depositSaveID != null);
    }

    @Test
    public void unpaidAlipayDepositFromDepositScreenLeavesNoDeposit() throws Exception {
        MycreditruleActivity deposit = open(MycreditruleActivity.class, null);
        deposit.findViewById(R.id.rl_recharge).performClick();
        Intent next = shadowOf(deposit).getNextStartedActivity();
        assertEquals(PayDepositActivity.class.getName(), next.getComponent().getClassName());
        // The pay screen is built from the exact intent MycreditruleActivity started, so it keeps
        // whatever extras that screen passes.
        PayDepositActivity screen = Robolectric.buildActivity(PayDepositActivity.class, next).setup().get();
        payDeposit(screen, R.id.item_alipay, "确定要用支付宝支付199元吗？");
        // After the unpaid result the pay button becomes clickable again. Waiting for that marks
        // the end of the flow before the server is checked.
        waitFor(enabled(screen.findViewById(R.id.item_action)));
        assertEquals(0.0, member.deposit, 0);
        assertFalse(lastOrder().paid);
    }

    @Test
    public void payTappedWithoutTheAmountStaysTappable() throws Exception {
        // Offline, the amount never loads, and tapping pay must still leave the button clickable.
        offline();
        View pay = open(PayDepositActivity.class, null).findViewById(R.id.item_action);
        pay.performClick();
        assertTrue(pay.isClickable());
    }

    @Test
    public void paidDepositFromDepositScreenClosesAndTheDepositScreenShowsIt() throws Exception {
        PayTask.setPaidForTest(true);
        ActivityController<DepositActivity> deposit = Robolectric.buildActivity(DepositActivity.class).setup();
        deposit.get().findViewById(R.id.left).performClick();
        PayDepositActivity screen = open(PayDepositActivity.class, shadowOf(deposit.get()).getNextStartedActivity());
        // Pausing and stopping the deposit screen mirrors it being covered by the pay screen.
        // Restarting it after the pay screen finishes must make it show "￥199.00".
        deposit.pause().stop();
        payDeposit(screen, R.id.item_alipay, "确定要用支付宝支付199元吗？");
        waitFor(screen::isFinishing);
        deposit.restart().start().resume();
        TextView amount = deposit.get().findViewById(R.id.title_value);
        waitFor(() -> amount.getText().toString().equals("￥199.00"));
        assertEquals(199.0, member.deposit, 0);
    }

    @Test
    public void weChatResultWithoutPaymentLeavesNoDeposit() throws Exception {
        AuthenticationActivity wizard = wizard(2);
        payDeposit(wizard, R.id.item_wechatpay, "确定要用微信支付199元吗？");
        State.Order order = lastOrder();
        // WeChat's answer, as it hands it to the pay entry screen
        PayResp resp = new PayResp();
        // errCode 0 is WeChat's success code, yet the server's order stays unpaid. The deposit
        // must not be recorded, and the screen shows "押金尚未支付".
        resp.errCode = 0;
        // extData joins the amount 199, the order's noncestr and 1 with commas, tying the answer
        // to the order just created.
        resp.extData = "199," + order.noncestr + ",1";
        open(WXPayEntryActivity.class, null).onResp(resp);
        awaitToast("押金尚未支付");
        assertEquals(0.0, member.deposit, 0);
        assertFalse(order.paid);
    }

    @Test
    public void rideTabShowsTextsAndGoesToMap() throws Exception {
        final AuthenticationActivity wizard = wizard(3);
        final View tab = tab(wizard, 3);
        // The server's beginUseMessage parameter is split on spaces. Its first word must appear in
        // tv_text once loaded, and its last word in tv_next.
        final String[] words = server.state().param("beginUseMessage").split(" ");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return words[0].equals(((TextView) tab.findViewById(R.id.tv_text)).getText().toString());
            }
        });
        assertEquals(words[words.length - 1], ((TextView) tab.findViewById(R.id.tv_next)).getText().toString());
        tab.findViewById(R.id.use_bike).performClick();
        assertEquals(BasicMapActivity.class.getName(), nextScreen(wizard));
    }

    @Test
    public void tabFragmentOfAClassThatCannotBeMadeIsNullWithArgumentsToo() {
        // newInstance must return null for a class name that does not exist, even when arguments
        // are passed.
        assertNull(BaseFragment.newInstance("com.example.bobo.otobike.fragment.NoSuchFragment", new Bundle()));
    }

    // ---- helpers ----

    private AuthenticationActivity wizard(int right) {
        // The "right" extra picks the step the wizard opens on. As the tests use it, 0 is bind
        // phone, 1 real name, 2 deposit and 3 ride.
        return open(AuthenticationActivity.class, new Intent().putExtra("right", right));
    }

    private static Fragment fragment(Activity a, int pos) {
        // Each step's fragment is found under the tag "fragment" plus its index, e.g. "fragment2"
        // for the deposit step.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("fragment" + pos);
    }

    private static View tab(Activity a, int pos) {
        return fragment(a, pos).getView();
    }

    private static boolean shown(Activity a, int pos) {
        Fragment f = fragment(a, pos);
        // A step counts as shown only when its fragment exists, is added and is not hidden.
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * Wraps shown for waitFor, which polls it until the wizard has moved to that step.
     */
    private static Callable<Boolean> shownCall(final Activity a, final int pos) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shown(a, pos);
            }
        };
    }

    private static Callable<Boolean> enabled(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The pay tests treat the button's clickability as the sign that it is ready again
                // after a payment attempt.
                return v.isClickable();
            }
        };
    }

    private static void text(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    /** Clicks the view showing that text in the activity's window (action bar, AlertView). */
    private static void click(Activity a, String text) {
        text(a, text).performClick();
        // Idling the main looper runs what the click posted, such as the AlertView's answer,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Chooses the pay row, confirms the AlertView and waits for the prepaid order. */
    private void payDeposit(final Activity a, int row, String question) throws Exception {
        // The amount is filled in from the server, so the helper waits for non-empty text before
        // choosing a row; paying before it arrives is tested separately.
        final TextView amount = (TextView) a.getWindow().getDecorView().findViewById(R.id.amount);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return amount.getText().length() > 0;
            }
        });
        a.getWindow().getDecorView().findViewById(row).performClick();
        a.getWindow().getDecorView().findViewById(R.id.item_action).performClick();
        // The AlertView must show the given question, e.g. "确定要用支付宝支付199元吗？", before "确定" is
        // clicked.
        assertTrue(text(a, question) != null);
        // The last order is remembered by reference, and the wait ends once the server has
        // appended a new order object. If there were no orders, before is null and any new order
        // ends the wait.
        final State.Order before = lastOrder();
        click(a, "确定");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lastOrder() != before;
            }
        });
    }

    /** Answers the camera as Android would (the photo written to the asked file), then the crop, and waits for the upload. */
    private static void takePhoto(Activity a) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // peek leaves the camera request queued. Its EXTRA_OUTPUT Uri gives the file to write the
        // photo to, and the request is taken off the queue only when the result is delivered.
        Intent camera = shadow.peekNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because a camera given EXTRA_OUTPUT returns the photo in that
        // file, not in the intent.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The toast count is taken before the crop result so the wait ignores an earlier "上传成功",
        // since every upload in a three-photo run shows the same text.
        final int toasts = ShadowToast.shownToastCount();
        // The crop answers with the 200x200 photo scaled to 120x120, carried inline under "data".
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(bitmap, 120, 120, false)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts && "上传成功".equals(latestToast());
            }
        });
    }

    private static State.Order lastOrder() {
        synchronized (server.state()) {
            // Orders are appended, so the last one is the newest. With no orders the result is
            // null, which payDeposit's first comparison relies on.
            int n = server.state().orders.size();
            return n == 0 ? null : server.state().orders.get(n - 1);
        }
    }
}
