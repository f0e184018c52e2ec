/*
 * Checks the news list and article screen, then the message screen's tabs, against messages held
 * by the fake server. Every test logs in first through the @Before method. Row counts come from
 * the adapter wrapped inside the list's HeaderViewListAdapter, so footers never count. The message
 * tests also cover coming back to the screen and paging: each message must appear once, and
 * scrolling past the last page must not add rows.
 */
package com.example.bobo.otobike.activity.mine.news;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.ArticleActivity;
import com.example.bobo.otobike.activity.mine.MineTestBase;
import com.example.bobo.otobike.activity.mine.pushnews.PushNewsActivity;
import com.example.bobo.otobike.model.MessageModel;
import com.velvafen.framework.base.FragmentAdapter;
import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** News, an article, my messages by type. */
public class NewsTest extends MineTestBase {

    /**
     * Runs before every test, so each screen loads as the logged-in member.
     */
    @Before
    public void member() throws Exception {
        logIn("13800000001", "123456");
    }

    private static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The list's own rows (the pull-to-refresh list adds a footer). */
    private static MyBaseAdapter<?> rows(View root) {
        // Unwraps the HeaderViewListAdapter to reach the data adapter; this assumes the list
        // already has an adapter.
        return (MyBaseAdapter<?>) ((HeaderViewListAdapter) list(root).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void newsListOpensArticle() throws Exception {
        NewsActivity news = open(NewsActivity.class, null);
        final View root = news.getWindow().getDecorView();
        // Waits for any rows first, then requires exactly one, so a late second row would still
        // fail.
        waitFor(() -> rows(root).getCount() > 0);
        assertEquals(1, rows(root).getCount());
        list(root).performItemClick(null, 0, 0);
        // getNextStartedActivity takes the Intent off the shadow's queue, so it can be read only
        // once.
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("f0000000000000000000000000000003", next.getStringExtra("articleID"));

        // the article's HTML in the web view
        ArticleActivity article = open(ArticleActivity.class, next);
        final WebView web = article.findViewById(R.id.webview);
        // The article arrives later and is loaded with loadDataWithBaseURL; the test waits until
        // the shadow has recorded that call.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>本周新增投放一千辆单车。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void messagesByType() throws Exception {
        PushNewsActivity push = open(PushNewsActivity.class, null);
        final ViewPager pager = push.findViewById(R.id.viewpager);
        // The screen sets the pager's adapter only after loading, so the test polls for it.
        waitFor(() -> pager.getAdapter() != null);
        final FragmentAdapter tabs = (FragmentAdapter) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("全部", tabs.getPageTitle(0));
        assertEquals("系统消息", tabs.getPageTitle(1));
        // Waits for both tabs to fill, 3 messages in the first and 2 in the second.
        waitFor(() -> titles(tabs, 0).size() == 3 && titles(tabs, 1).size() == 2);
        // newest first; "全部" holds every type, the member's own message included
        assertEquals("[押金到账, 充值优惠, 系统维护通知]", titles(tabs, 0).toString());
        assertEquals("[押金到账, 系统维护通知]", titles(tabs, 1).toString());
    }

    @Test
    public void comingBackListsEachMessageOnce() throws Exception {
        // Uses a controller so the lifecycle can be driven by hand.
        ActivityController<PushNewsActivity> push = Robolectric.buildActivity(PushNewsActivity.class).setup();
        final ViewPager pager = push.get().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        final FragmentAdapter first = (FragmentAdapter) pager.getAdapter();
        waitFor(() -> titles(first, 0).size() == 3);
        // home, then back to the screen
        push.pause().stop().restart().start().resume();
        // A new adapter instance is expected after returning; the wait is on object identity.
        waitFor(() -> pager.getAdapter() != first);
        final FragmentAdapter tabs = (FragmentAdapter) pager.getAdapter();
        waitFor(() -> titles(tabs, 0).size() == 3 && titles(tabs, 1).size() == 2);
        // Still three; six would mean the old rows were kept and the reloaded ones added.
        assertEquals("[押金到账, 充值优惠, 系统维护通知]", titles(tabs, 0).toString());
    }

    @Test
    public void scrollingLoadsTheNextPageOnceAndNothingPastTheEnd() throws Exception {
        // A new member sees only its own messages plus those meant for everyone.
        State.Member m = newMember("13800000008", "13800000008");
        synchronized (server.state()) {
            // with the two messages for everyone, one more than a page
            for (int i = 0; i < 19; i++) {
                // Increasing startTime values give the 19 messages a fixed order.
                server.state().messages.add(new JSONObject().put("dictionaryID", "e0000000000000000000000000000002")
                        .put("memberID", m.memberID).put("title", "消息" + i).put("subtitle", "").put("description", "")
                        .put("startTime", 1000L + i));
            }
        }
        PushNewsActivity push = open(PushNewsActivity.class, null);
        final ViewPager pager = push.findViewById(R.id.viewpager);
        // Waits for all three tabs before reading the first.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        final FragmentAdapter tabs = (FragmentAdapter) pager.getAdapter();
        waitFor(() -> tabs.getItem(0).getView() != null);
        View all = tabs.getItem(0).getView();
        rows(all, 20);
        scrollToEnd(all);
        rows(all, 21);
        scrollToEnd(all);
        // Runs pending main-looper tasks for 300 ms, so a late second load would show up in the
        // count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 21 rows: the second scroll past the end added neither a page nor duplicates.
        assertEquals(21, rows(all).getCount());
    }

    private static List<String> titles(FragmentAdapter tabs, int tab) {
        List<String> l = new ArrayList<>();
        View v = tabs.getItem(tab).getView();
        // Returns an empty list while the tab's view or adapter is not ready, so waitFor can keep
        // polling instead of failing.
        if (v == null || list(v).getAdapter() == null) return l;
        MyBaseAdapter<?> a = rows(v);
        // Each item is a MessageModel, and only its title is kept, in adapter order.
        for (int i = 0; i < a.getCount(); i++) l.add(((MessageModel) a.getItem(i)).title);
        return l;
    }
}
