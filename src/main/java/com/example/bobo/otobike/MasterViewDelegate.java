/*
 * Base delegate for paged list screens, built on the framework list delegate. It adds an
 * expired-session check, a back button that closes the hosting activity, and page bookkeeping.
 * getPageInfo builds the paging parameters for the next request from pageIndex, and
 * updateViewDelegate reads the page numbers from the response and advances pageIndex. Calls
 * therefore alternate: request with getPageInfo, then process the reply here. Subclasses choose
 * the adapter type A.
 */
package com.example.bobo.otobike;

import android.os.Bundle;
import android.view.View;

import com.velvafen.framework.base.ListViewDelegate;
import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.PermissionsChecker;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.AbstractAction;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.activity.main.BasicMapActivity;
import com.example.bobo.otobike.model.PageModel;
import com.example.bobo.otobike.utils.MasterUtils;
import com.example.bobo.otobike.utils.UserManager;

import java.util.HashMap;

public abstract class MasterViewDelegate<A extends MyBaseAdapter> extends ListViewDelegate<A> {

    @Override
    public boolean checkResult(RequestHelper helper) {
        // 10000: 登录信息已过期
        if (helper.getCode() == 10000 && MasterUtils.isLogin(getActivity())) {
            showToast("您的登录信息已过期，请重新登录");
            UserManager.clearUser(getActivity());
            MasterUtils.isLogin(getActivity(), true);
        }
        return true;
    }

    @Override
    public void setBackAction() {
        // Back icon with no background resource; tapping it finishes the activity that owns this
        // delegate.
        getActionBar().setHomeAction(new AbstractAction(R.mipmap.ic_back) {
            @Override
            public int getBackgroundResource() {
                return 0;
            }

            @Override
            public void performAction(View view) {
                mOwnerAction.getThisActivity().finish();
            }
        });
    }

    @Override
    public HashMap<String, String> getPageInfo() {
        // The page size is fixed at 20. currentPage comes from pageIndex, which updateViewDelegate
        // leaves pointing at the next page to fetch.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("currentPage", pageIndex + "");
        paramMap.put("pageNumber", "20");
        return paramMap;
    }

    @Override
    public boolean updateViewDelegate(RequestHelper helper) {
        // A reply for page 1 is a fresh load, so the old rows are dropped before new ones are
        // added.
        if (pageIndex == 1 && mAdapter != null) {
            mAdapter.clear();
        }
        // Page numbers come from body.page when it holds both fields, otherwise from body.data.
        // For example, body.page with currentPage 2 and totalPage 5 sets pageIndex to 2, and the
        // increment below makes the next request ask for page 3.
        PageModel pageModel = helper.getModel("body.page", PageModel.class);
        if (pageModel != null && pageModel.currentPage != null && pageModel.totalPage != null) {
            pageIndex = pageModel.currentPage;
            pageTotal = pageModel.totalPage;
        } else {
            pageIndex = helper.getInteger("body.data.currentPage");
            pageTotal = helper.getInteger("body.data.totalPage");
        }
        pageIndex++;
        return true;
    }

    public void requestPermission() {
        PermissionsChecker.getInstance(getActivity()).requestPermission();
    }

    /**
     * Opens the map screen and passes the chosen tab under the key tabId.
     */
    public void goHome(int tabId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tabId", tabId);
        SystemUtils.jumpActivity(getActivity(), BasicMapActivity.class, bundle);
    }
}
