/*
 * Delegate base that wires a pull-to-refresh or plain list to the adapter from getMyAdapter and
 * tracks paging. A pull-down or onResume triggers refresh, which resets to page 1, clears the
 * adapter and calls request(); a pull-up requests the next page. setPager moves pageIndex past the
 * page the server reported, and completeRefresh compares it with pageTotal to decide whether
 * scroll loading stays on. updateListView adds fetched rows or replaces them.
 */
package com.velvafen.framework.base;

import android.view.View;
import android.widget.ListView;

import com.velvafen.framework.R;
import com.velvafen.framework.annotation.CoderClassDesc;
import com.velvafen.framework.model.BaseModel;
import com.velvafen.framework.model.PagerModel;
import com.velvafen.framework.utils.FrameworkConfig;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshBase;
import com.velvafen.framework.widget.pullToRefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @ClassName: ListViewDelegate
 * @Description: ListView 的业务代理层
 * 
 */
@CoderClassDesc(author = "framework_dev", date = "2015-12-12", desc = "ListViewDelegate 视图层代理的基类")
public abstract class ListViewDelegate<A extends MyBaseAdapter> extends ViewDelegate {

    protected PullToRefreshListView mPullRefreshListView;

    protected ListView mListView;

    protected A mAdapter;

    public int pageSize = 20;

    /**
     * The 1-based page to request next; refresh resets it to 1 and setPager sets it one past the
     * page just received.
     */
    public int pageIndex = 1;

    /**
     * Total pages from the last PagerModel; together with pageIndex it decides whether more data
     * remains.
     */
    public int pageTotal = 1;

    /**
     * Set to true only by a pull-down refresh that finds the network; a pull-up and
     * completeRefresh set it to false.
     */
    public boolean isRefresh = true;

    public void setPager(PagerModel pagerModel) {
        if (pagerModel != null) {
            pageTotal = pagerModel.pageCount;
            pageIndex = pagerModel.currentPage;
            // Example: currentPage 2 with pageCount 5 gives pageIndex 3, so the next request asks
            // for page 3.
            pageIndex++;
        }
    }

    protected void addPageInfo(HashMap<String, String> paramMap) {
        // The page number and row count go out as "page" and "rows"; the row count comes from
        // FrameworkConfig, not from pageSize.
        paramMap.put("page", "" + pageIndex);
        paramMap.put("rows", "" + FrameworkConfig.getPageSize());
    }

    protected HashMap<String, String> getPageInfo() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", "" + pageIndex);
        paramMap.put("rows", "" + FrameworkConfig.getPageSize());
        return paramMap;
    }

    /**
     * Default is null; initListView calls the adapter without a null check, so subclasses that use
     * it must override this.
     */
    protected A getMyAdapter() {
        return null;
    }

    protected boolean initPullListView() {
        return initPullListView(null, null);
    }

    /**
     * Overridable gate for a pull-down refresh; by default it checks the network.
     */
    protected boolean prePullListView() {
        return SystemUtils.checkNet(getActivity());
    }

    protected boolean initPullListView(View headerView) {
        return initPullListView(headerView, null);
    }

    protected boolean initPullListView(View headerView, View emptyView) {
        if (mPullRefreshListView == null) {
            // The bound layout must contain R.id.pull_refresh_list.
            mPullRefreshListView = bindView(R.id.pull_refresh_list);
        }
        // Both loading modes start off; completeRefresh turns scroll loading on once it knows more
        // pages remain.
        mPullRefreshListView.setPullLoadEnabled(false);
        mPullRefreshListView.setScrollLoadEnabled(false);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up loads the next page without resetting pageIndex or clearing the
                // adapter, so new rows are appended.
                isRefresh = false;
                if (!SystemUtils.checkNet(getActivity())) {
                    isRefresh = false;
                    completeRefresh();
                    showToast(getActivity().getString(R.string.string_toast_net_error));
                } else {
                    request();
                }
            }
        });

        mListView = mPullRefreshListView.getRefreshableView();
        if (emptyView != null) {
            mListView.setEmptyView(emptyView);
        }
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
        try {
            // An exception from the subclass adapter is printed, and this adapter is not set on
            // the list.
            mAdapter = getMyAdapter();
            if (mAdapter != null && mOwnerAction.getVolleyHelper() != null) {
                mAdapter.setVolleyHelper(mOwnerAction.getVolleyHelper());
            }
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLastUpdateTime();

        return true;
    }

    /**
     * Resets to page 1 and clears the adapter only when the network is available; offline the
     * current rows and page are kept.
     */
    private void refresh() {
        isRefresh = true;
        if (!prePullListView()) {
            isRefresh = false;
            completeRefresh();
            showToast(getActivity().getString(R.string.string_toast_net_error));
        } else {
            pageIndex = 1;
            if (mAdapter != null) {
                // Rows are cleared before the request, so page 1 replaces the list instead of
                // being appended to it.
                mAdapter.clear(true);
            }
            request();
        }

    }

    @Override
    protected void completeRefresh() {
        if (mPullRefreshListView != null) {
            // Example: after page 5 of 5, setPager leaves pageIndex 6 above pageTotal 5, so
            // hasMoreData is false and scroll loading turns off; a pageTotal of 0 also means no
            // more data.
            boolean hasMoreData = pageTotal > 0 && pageIndex <= pageTotal;
            mPullRefreshListView.onPullDownRefreshComplete();
            mPullRefreshListView.onPullUpRefreshComplete();
            mPullRefreshListView.setHasMoreData(hasMoreData);
            mPullRefreshListView.setScrollLoadEnabled(hasMoreData);
        }

        setLastUpdateTime();
        isRefresh = false;
    }

    protected String formatDateTime(long time) {
        // A zero time gives an empty label.
        if (0 == time) {
            return "";
        }

        // A new formatter is made on each call, using the default locale, with month-day
        // hour:minute.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

        return dateFormat.format(new Date(time));
    }

    protected void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setLastUpdatedLabel(text);
        }
    }

    protected boolean initListView() {
        return initListView(null, null);
    }

    protected boolean initListView(View headerView) {
        return initListView(headerView, null);
    }

    protected boolean initListView(View headerView, View emptyView) {
        if (mListView == null) {
            // The bound layout must contain R.id.listview.
            mListView = bindView(R.id.listview);
        }
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
        if (emptyView != null) {
            mListView.setEmptyView(emptyView);
        }
        mAdapter = getMyAdapter();
        mAdapter.setVolleyHelper(mOwnerAction.getVolleyHelper());
        mListView.setAdapter(mAdapter);
        return true;
    }

    // 更新列表数据
    public boolean updateListView(int nResId, List<? extends BaseModel> list, boolean bReload) {
        if (mListView == null) {
            // nResId is used only when no list is bound yet; otherwise the existing list is kept.
            mListView = bindView(nResId);
        }
        return updateListView(list, bReload);
    }

    // 更新列表数据
    public boolean updateListView(List<?> list, boolean bReload) {
        MyBaseAdapter adapter = mAdapter;
        if (adapter != null && list != null) {

            // bReload replaces the rows and false appends to them; a null list or adapter changes
            // nothing, and the method still returns true.
            if (bReload) {
                adapter.clear(false);
            }

            adapter.addDataList(list);

        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1 when online, dropping any further pages already loaded.
        refresh();
    }

}
