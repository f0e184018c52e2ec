/*
 * Checks that PullToRefreshListView calls onPullUpToRefresh when the list comes to rest, with one
 * call per load in progress and none after setHasMoreData(false). The view is placed in a real
 * activity with a two-row adapter. It is laid out by idling the main looper before any scroll
 * events are sent.
 */
package com.velvafen.framework.widget.pullToRefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshListViewTest {

    /**
     * Counts the onPullUpToRefresh calls.
     */
    private int loads;

    @Test
    public void reachingTheEndLoadsMoreOnlyWhileThereIsMoreData() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PullToRefreshListView view = new PullToRefreshListView(activity);
        ListView list = view.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loads++;
            }
        });
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        view.setScrollLoadEnabled(true);
        view.setHasMoreData(true);
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle event while the first load is still running starts no new load, so loads
        // stays at 1.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        // Ends the running load, so the next event can be stopped only by the lack of more data.
        view.onPullUpRefreshComplete();
        view.setHasMoreData(false);
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
    }
}
