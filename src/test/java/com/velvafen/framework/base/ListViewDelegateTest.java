/*
 * Exercises ListViewDelegate paging through a real BaseActivity under Robolectric. PagingDelegate
 * records pageIndex on each request() instead of calling the network. reply() feeds it a parsed
 * RequestHelper through onResponse, where updateViewDelegate sets the next page and the page
 * total. scrollToEnd reports the list coming to rest, which lets the pull-to-refresh view ask for
 * more. The tests check three things: resume loads page one, further pages are requested only
 * while pages remain, and a resume while offline neither requests nor loses the page reached.
 */
package com.velvafen.framework.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;

import com.velvafen.framework.R;
import com.velvafen.framework.network.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListViewDelegateTest {

    /**
     * A minimal adapter: any existing layout will do, and no row is ever bound, because the
     * replies carry empty rows.
     */
    public static class TextAdapter extends MyBaseAdapter<String> {
        public TextAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewLayout() {
            return R.layout.layout_for_toast;
        }

        @Override
        public void updateView(int pos, View convertView, boolean bOut) {
        }
    }

    /**
     * Reads paging as the app's list pages do: body.data.currentPage of body.data.totalPage.
     */
    public static class PagingDelegate extends ListViewDelegate<TextAdapter> {
        /**
         * Each entry is the pageIndex at the moment request() ran, so the list shows both how many
         * loads happened and which page each asked for.
         */
        final List<Integer> requestedPages = new ArrayList<>();

        @Override
        public int getRootLayoutId() {
            return R.layout.pull_listview;
        }

        @Override
        public void initWidget() {
            initPullListView();
        }

        @Override
        protected void initActionBar() {
        }

        @Override
        protected TextAdapter getMyAdapter() {
            return new TextAdapter(getActivity());
        }

        @Override
        public void request() {
            requestedPages.add(pageIndex);
        }

        @Override
        public boolean updateViewDelegate(RequestHelper helper) {
            // The next page is one past the current one. A reply for page 1 of 2 leaves pageIndex
            // 2 and pageTotal 2.
            pageIndex = helper.getInteger("body.data.currentPage") + 1;
            pageTotal = helper.getInteger("body.data.totalPage");
            return true;
        }

        void reply(int currentPage, int totalPage) {
            RequestHelper helper = new RequestHelper("http://host/list.json", "list.json");
            // Builds the envelope the parser expects: header.code 0, and body.data with the paging
            // fields and an empty rows array.
            helper.parse("{\"header\":{\"code\":0},\"body\":{\"data\":{\"currentPage\":" + currentPage
                    + ",\"totalPage\":" + totalPage + ",\"rows\":[]}}}");
            // Goes through the delegate's normal response path rather than calling
            // updateViewDelegate directly.
            onResponse(helper);
        }

        @Override
        public void showToast(String msg) {
        }

        void scrollToEnd() {
            // Reports an idle scroll state to the pull-to-refresh view, which is what makes it
            // load more when more data remains.
            mPullRefreshListView.onScrollStateChanged(mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
    }

    public static class ListActivity extends BaseActivity<PagingDelegate> {
        @Override
        protected Class<PagingDelegate> getDelegateClass() {
            return PagingDelegate.class;
        }

        @Override
        protected String getPageName() {
            return "list";
        }

        /**
         * Exposes the protected viewDelegate to the tests.
         */
        PagingDelegate delegate() {
            return viewDelegate;
        }
    }

    @Test
    public void resumeLoadsPageOneAndScrollingLoadsMoreOnlyWhilePagesRemain() {
        PagingDelegate delegate = Robolectric.buildActivity(ListActivity.class).setup().get().delegate();
        // setup() runs through resume, and resume makes exactly one request, for page 1.
        assertEquals(Arrays.asList(1), delegate.requestedPages);

        delegate.reply(1, 2);
        delegate.scrollToEnd();
        // Page 1 of 2 leaves one more, so the scroll asks for page 2.
        assertEquals(Arrays.asList(1, 2), delegate.requestedPages);

        delegate.reply(2, 2);
        delegate.scrollToEnd();
        // After page 2 of 2 nothing remains, so the scroll adds no request.
        assertEquals(Arrays.asList(1, 2), delegate.requestedPages);
    }

    @Test
    public void resumeWhileOfflineKeepsThePageSoTheNextPullUpLoadsPageTwo() {
        ActivityController<ListActivity> screen = Robolectric.buildActivity(ListActivity.class).setup();
        PagingDelegate delegate = screen.get().delegate();
        delegate.reply(1, 3);
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network info, the app sees itself as offline during the next resume.
        shadowOf(net).setActiveNetworkInfo(null);
        // If this resume reset paging or made a request, the list below would not read [1, 2]. The
        // offline resume must keep pageIndex at 2.
        screen.pause().resume();
        // Restores connectivity so the pull-up load that follows is not blocked.
        shadowOf(net).setActiveNetworkInfo(online);
        delegate.scrollToEnd();
        assertEquals(Arrays.asList(1, 2), delegate.requestedPages);
    }
}
