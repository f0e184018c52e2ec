/*
 * Drives the personal-centre and profile screens under Robolectric against the in-process test
 * server, then checks the results on screen and in the server's state. Before each test, member()
 * logs in a seeded member. Its session feeds totalInfo(), which reads back what a screen saved.
 * The member field points at the server's own record, so tests can read it or change it directly.
 * Screens are opened directly and driven by clicks and field edits, and waitFor polls until the
 * asynchronous replies have shown.
 */
package com.example.bobo.otobike.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.mine.authentication.AuthenticationInformationActivity;
import com.example.bobo.otobike.activity.mine.modifyNnck.ModifyNickActivity;
import com.example.bobo.otobike.activity.mine.mybirthday.MyBirthdayActivity;
import com.example.bobo.otobike.activity.mine.personalhead.PersonActivity;
import com.example.bobo.otobike.activity.mine.realname.RealNameActivity;
import com.velvafen.framework.widget.pickerview.lib.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre, avatar, birthday, nickname, real-name status. */
public class ProfileTest extends AppTestBase {

    /**
     * The server's record for the logged-in member, not a copy of it. realNameStatus sets its
     * realName and the next screen shows it; nickname reads shortName from it to confirm that a
     * refused edit left the server unchanged.
     */
    private State.Member member;
    private String session;

    @Before
    public void member() throws Exception {
        // Runs before every test, so each test starts signed in as this number with a live session
        // for the server calls below.
        session = logIn("13800000001", "123456").sessionID;
        member = server.state().member("13800000001");
    }

    /** The member as the next getMemberTotalInfo.json reads it back. */
    private JSONObject totalInfo() throws Exception {
        // Takes the member object from the reply's body.data.rows[0]. Reading it back through the
        // server, rather than from the screen, shows the change was stored.
        return post("getMemberTotalInfo.json", "sessionID=" + session).getJSONObject("body")
                .getJSONObject("data").getJSONArray("rows").getJSONObject(0).getJSONObject("member");
    }

    /** Clicks the view showing that text (or its clickable parent) in the activity's window. */
    static void click(Activity a, String text) {
        // Climbs from the view showing the text to its nearest clickable ancestor, because the
        // text is often a child TextView inside the clickable row or button.
        View v = text(a, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalCentreShowsMemberAndOpensProfile() throws Exception {
        final MineActivity mine = open(MineActivity.class, null);
        // the header's texts are replaced by the replies
        waitFor(() -> text(mine, R.id.balance).equals("余额：50.00") && text(mine, R.id.deposit).equals("押金：199.00"));
        assertEquals("信用分：100", text(mine, R.id.credit_score));
        assertEquals(member.shortName, text(mine, R.id.item_name));
        mine.findViewById(R.id.item_icon).performClick();
        assertEquals(PersonActivity.class.getName(), nextScreen(mine));
    }

    @Test
    public void personalCentreOfflineLeavesNoSpinner() throws Exception {
        offline();
        MineActivity mine = open(MineActivity.class, null);
        // With the server offline, the failed requests must still dismiss the loading indicator,
        // so no view may show "加载中..." once the screen is open.
        assertNull(text(mine, "加载中..."));
    }

    @Test
    public void galleryPictureBecomesAvatar() throws Exception {
        PersonActivity person = open(PersonActivity.class, null);
        ListView list = person.findViewById(R.id.listView);
        // The first row of the avatar list opens the choice of source whose "从相册选择" entry starts
        // the gallery pick.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(person, "从相册选择");
        // the gallery hands back the picture picked; the crop screen returns the 120x120 crop inline
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Bitmap shot = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery answers with a file Uri to the 240x240 JPEG written above, and the screen
        // must start the crop on that same Uri.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picked), crop.getData());
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(shot, 120, 120, false)));
        awaitToast("修改成功");
        // The avatar URL's last path segment is the upload's key, e.g. ".../a1.jpg" gives
        // "a1.jpg", and the bytes stored under it must be non-empty.
        String url = totalInfo().getString("avatarURL");
        assertTrue(server.state().uploads.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
    }

    @Test
    public void cameraWithoutStorageStartsNoCrop() throws Exception {
        PersonActivity person = open(PersonActivity.class, null);
        ListView list = person.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(person, "拍照");
        // After "拍照" is tapped on this screen, answerCamera must give null.
        assertNull(answerCamera(person));
    }

    @Test
    public void birthdayFromWheels() throws Exception {
        MyBirthdayActivity birthday = open(MyBirthdayActivity.class, null);
        ((WheelView) birthday.findViewById(R.id.year)).setCurrentItem(1995 - 1900);
        ((WheelView) birthday.findViewById(R.id.month)).setCurrentItem(2);
        ((WheelView) birthday.findViewById(R.id.day)).setCurrentItem(6);
        // The wheels are zero-based and the year wheel starts at 1900. Indexes 95, 2 and 6 give
        // 1995, March and the 7th, which the server must store as "1995-03-07".
        birthday.findViewById(R.id.tv_ok).performClick();
        awaitToast("修改成功");
        assertEquals("1995-03-07", totalInfo().getString("birthdayStr"));
        waitFor(birthday::isFinishing);
    }

    @Test
    public void nickname() throws Exception {
        String before = member.shortName;
        ModifyNickActivity nick = open(ModifyNickActivity.class, null);
        // Idling 100 ms first shows the screen raises no toast of its own, so the toast awaited
        // next comes from the empty confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(latestToast());
        click(nick, "确定");
        awaitToast("请输入昵称");
        // An empty nickname leaves shortName on the server record unchanged.
        assertEquals(before, member.shortName);

        ((EditText) nick.findViewById(R.id.item_edittext)).setText("骑手");
        click(nick, "确定");
        awaitToast("修改成功");
        assertEquals("骑手", totalInfo().getString("shortName"));
        waitFor(nick::isFinishing);
    }

    @Test
    public void realNameStatus() throws Exception {
        AuthenticationInformationActivity info = open(AuthenticationInformationActivity.class, null);
        waitFor(() -> info.findViewById(R.id.un_authentication).getVisibility() == View.VISIBLE);
        click(info, "去认证");
        assertEquals(RealNameActivity.class.getName(), nextScreen(info));

        // Giving the server record a real-name entry makes a freshly opened screen show the
        // authenticated panel with that name and card number instead of the "去认证" panel.
        member.realName = new JSONObject().put("peopleID", "p1").put("realName", "张三").put("cardCode", "110101199003070011")
                .put("faceImage", "").put("headImage", "");
        final AuthenticationInformationActivity done = open(AuthenticationInformationActivity.class, null);
        waitFor(() -> done.findViewById(R.id.authentication).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(done, R.id.name));
        assertEquals("110101199003070011", text(done, R.id.id));
    }
}
