package com.example.bobo.otobike.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bobo.otobike.AppTestBase;
import com.example.bobo.otobike.R;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/** Screens of the personal centre, reached by clicks, and their lists. */
public abstract class MineTestBase extends AppTestBase {

    /** Clicks the view and opens the screen it starts. */
    protected static Activity go(Activity from, View v) throws Exception {
        v.performClick();
        Intent next = awaitNextScreen(from);
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Waits until the screen's list holds n rows, and returns all rows' texts. */
    protected static String rows(View root, final int n) throws Exception {
        final ListView list = ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        final ListAdapter[] rows = new ListAdapter[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                rows[0] = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                return rows[0].getCount() == n;
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(texts(rows[0].getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** Scrolls the list to its end, where it loads the next page. */
    protected static void scrollToEnd(View root) throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        final ListView list = pull.getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                list.scrollListBy(list.getHeight());
                return !list.canScrollList(1);
            }
        });
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The member rides bike 100001 for a minute: the server charges it as spending and credits the score. */
    protected static void ride(String sessionID) throws Exception {
        String sid = "&sessionID=" + sessionID;
        JSONObject begin = post("beginUseOneVehicle.json", "vehicleID=c0000000000000000000000000000001" + sid);
        post("endVehicleUse.json", "vehicleUseID=" + begin.getJSONObject("body").getString("vehicleUseID") + sid);
    }
}
