package com.velvafen.framework.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. With scroll-load enabled a footer row ends the list, and coming to
 * rest at the end of the list loads more while there is more data.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private final FooterLoadingLayout mLoadMoreFooter;
    private boolean mScrollLoadEnabled;
    private boolean mHasMoreData = true;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before any adapter is set, as ListView requires before API 19; shown on demand.
        mLoadMoreFooter = new FooterLoadingLayout(context);
        mLoadMoreFooter.show(false);
        getRefreshableView().addFooterView(mLoadMoreFooter, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
        mLoadMoreFooter.show(scrollLoadEnabled);
    }

    /**
     * Without more data the footer says so and reaching the end loads nothing.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        mLoadMoreFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    @Override
    protected void startLoading() {
        if (!isPullLoading()) {
            mLoadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
        }
        super.startLoading();
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        mLoadMoreFooter.setState(ILoadingLayout.State.RESET);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollLoadEnabled && mHasMoreData && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int top = listView.getChildCount() > 0 ? listView.getChildAt(0).getTop() : 0;
        return listView.getFirstVisiblePosition() == 0 && top >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastPosition = listView.getLastVisiblePosition();
        // The last data row may be followed by the footer row.
        if (lastPosition >= adapter.getCount() - 2) {
            View lastChild = listView.getChildAt(lastPosition - listView.getFirstVisiblePosition());
            return lastChild != null && lastChild.getBottom() <= listView.getHeight();
        }
        return false;
    }
}
