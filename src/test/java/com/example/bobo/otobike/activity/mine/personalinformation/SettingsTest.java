/*
 * Opens the settings, about-us, version, feature, help and invite screens with a logged-in member,
 * taps their rows and checks which screen each tap starts. click reads the started Intent through
 * the Robolectric shadow, and screen turns it into a Class so screens compare as class objects.
 * Texts the screens load from the server are polled with waitFor, while fixed texts are checked at
 * once.
 */
package com.example.bobo.otobike.activity.mine.personalinformation;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.ArticleActivity;
import com.example.bobo.otobike.activity.mine.aboutus.AboutUsNextActivity;
import com.example.bobo.otobike.activity.mine.aboutus.FunctionActivity;
import com.example.bobo.otobike.activity.mine.authentication.AuthenticationInformationActivity;
import com.example.bobo.otobike.activity.mine.feedback.FeedbackActivity;
import com.example.bobo.otobike.activity.mine.help.HelpActivity;
import com.example.bobo.otobike.activity.mine.invitefriends.InviteFriendsActivity;
import com.example.bobo.otobike.activity.mine.personalhead.PersonActivity;
import com.example.bobo.otobike.activity.mine.pushnews.PushNewsActivity;
import com.example.bobo.otobike.activity.mine.supportus.SupportUsActivity;
import com.example.bobo.otobike.activity.mine.usermanager.UserManagerActivity;
import com.example.bobo.otobike.activity.mine.version.VersionActivity;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about us, version, features, help, invite friends. */
public class SettingsTest extends AppTestBase {

    @Before
    public void member() throws Exception {
        logIn("13800000001", "123456");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it starts. */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The shadow's queue is consumed, so each click's Intent is read only once.
        return shadowOf(a).getNextStartedActivity();
    }

    private static Class<?> screen(Intent next) throws Exception {
        // Loads the class by its name so the assertions compare class objects.
        return Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        PersonalInformationActivity settings = open(PersonalInformationActivity.class,
                new Intent().putExtra("name", "13800000001"));
        assertEquals("13800000001", text(settings, R.id.item_name));
        int[] rows = {R.id.avatar, R.id.authentication_information, R.id.rl_fellback, R.id.rl_support_us,
                R.id.rl_help, R.id.rl_about_us};
        Class<?>[] screens = {PersonActivity.class, AuthenticationInformationActivity.class, FeedbackActivity.class,
                SupportUsActivity.class, HelpActivity.class, AboutUsNextActivity.class};
        // Rows and screens are paired by index, so both arrays must stay in the same order.
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i], screen(click(settings, rows[i])));
        Intent next = click(settings, R.id.logout);
        assertEquals(UserManagerActivity.class, screen(next));
        // Logout passes the member's name on to the user manager screen.
        assertEquals("13800000001", next.getStringExtra("name"));
    }

    @Test
    public void aboutUsShowsVersionAndCompanyTexts() throws Exception {
        AboutUsNextActivity about = open(AboutUsNextActivity.class, null);
        assertEquals("版本号：1.0", text(about, R.id.tv_version));
        waitFor(() -> text(about, R.id.copyright).startsWith("Copyright")
                && text(about, R.id.tv_weixin).equals("demo_bike") && text(about, R.id.tv_weibo).equals("@示例单车"));
        assertEquals("示例单车科技有限公司 |Copyright © 2017 All Rights Reserved",
                text(about, R.id.tt_copyright) + "|" + text(about, R.id.copyright));

        Intent version = click(about, R.id.rl_version_message);
        assertEquals(VersionActivity.class, screen(version));
        // The version row sends Type 2; the default 0 means no extra was sent.
        assertEquals(2, version.getIntExtra("Type", 0));
        assertEquals(PushNewsActivity.class, screen(click(about, R.id.rl_system_notify)));
        assertEquals(FunctionActivity.class, screen(click(about, R.id.rl_function)));
    }

    @Test
    public void versionScreenShowsTheArticleOfEachType() throws Exception {
        String[] titles = {"功能介绍", "版本信息", "押金规则"};
        String[] html = {"<p>扫码或输入车牌号即可开锁骑行。</p>", "<p>修复了已知问题，提升了稳定性。</p>", "<p>押金可随时申请退还。</p>"};
        // Types run from 1 to 3 and index the arrays at type - 1.
        for (int type = 1; type <= 3; type++) {
            VersionActivity v = open(VersionActivity.class, new Intent().putExtra("Type", type));
            WebView web = v.findViewById(R.id.webview);
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            // The title is read from the action bar's child at index 2.
            assertEquals(titles[type - 1], ((TextView) ((ViewGroup) v.findViewById(R.id.actionbar)).getChildAt(2)).getText().toString());
            assertEquals(html[type - 1], shadowOf(web).getLastLoadDataWithBaseURL().data);
        }
    }

    @Test
    public void featureAndHelpListsOpenArticles() throws Exception {
        // The feature list is expected to hold one row and row 0 is tapped; the help list holds
        // two and row 1 is tapped.
        Intent feature = openRow(open(FunctionActivity.class, null), 1, 0);
        assertEquals("8a2f462a5adaa37d015adb3c79dc1040", feature.getStringExtra("articleID"));
        Intent help = openRow(open(HelpActivity.class, null), 2, 1);
        assertEquals(ArticleActivity.class, screen(help));
        assertEquals("f0000000000000000000000000000002 还车帮助", help.getStringExtra("articleID") + " " + help.getStringExtra("subTitle"));
    }

    /** Waits for the list's rows, taps one and gives the screen it starts. */
    private static Intent openRow(Activity a, int count, int row) throws Exception {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The wrapped adapter's count excludes the pull-to-refresh footer.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == count);
        // Position and id are both the row index, and no view is passed.
        list.performItemClick(null, row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void inviteFriendsSharesTheInvitation() {
        InviteFriendsActivity invite = open(InviteFriendsActivity.class, null);
        Intent chooser = click(invite, R.id.share);
        // Share opens a chooser, and the Intent inside it carries the same invitation text the
        // screen shows.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(invite, R.id.invite_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
