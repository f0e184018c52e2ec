/*
 * Shows the member's gift-card records in a paged pull list backed by MyGiftCardtAdapter. request
 * asks getMemberMemberPresentRecordList.json for one page, combining the sort type, the master
 * info and getPageInfo. updateViewDelegate lets the superclass handle the reply first and then
 * fills the adapter. onResume re-requests each time the screen comes back, so a card activated in
 * CardActivateActivity appears on return; that screen is reached from the action-bar action or the
 * tv_activate click.
 */
package com.example.bobo.otobike.activity.mine.giftcard;

import android.graphics.Color;
import android.view.View;

import com.velvafen.framework.base.MyBaseAdapter;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.velvafen.framework.widget.actionbar.ActionBar;
import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;
import com.example.bobo.otobike.adapter.MyGiftCardtAdapter;
import com.example.bobo.otobike.model.GiftCardModel;
import com.example.bobo.otobike.utils.JsRequestHelper;
import com.example.bobo.otobike.utils.MasterUtils;

import java.util.List;

/**
 * 我的礼品卡
 */

public class GiftCardDelegate extends MasterViewDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_my_gift;
    }

    @Override
    protected void initActionBar() {
        setTitle("我的礼品卡");
        setBackAction();
    }

    @Override
    public void initWidget() {
        initPullListView();
        getActionClick();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activate:
                SystemUtils.jumpActivity(getActivity(), CardActivateActivity.class);
                break;
        }
    }

    /**
     * Adds an action-bar button that shows only the 点击激活 text, white on the theme colour, and
     * opens CardActivateActivity. It is a second way in, alongside the tv_activate click.
     */
    public void getActionClick() {
        getActionBar().addAction(new ActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "点击激活";
            }

            @Override
            public int getTextColor() {
                return Color.parseColor("#ffffffff");
            }

            @Override
            public int getBackgroundResource() {
                return R.color.theme_color;
            }

            @Override
            public void performAction(View view) {
                SystemUtils.jumpActivity(getContext(),CardActivateActivity.class);
            }
        });

    }


    /**
     * Supplies mAdapter, which updateViewDelegate clears and fills.
     */
    @Override
    protected MyBaseAdapter getMyAdapter() {
        return new MyGiftCardtAdapter(getActivity());
    }

    @Override
    public void request() {
        // sortType is sent as the string "1"; getPageInfo supplies the paging parameters for the
        // page being fetched.
        RequestHelper requestHelper = JsRequestHelper.create("getMemberMemberPresentRecordList.json", null)
                .addParam("sortType", "1")
                .addParams(MasterUtils.addMasterInfo(getActivity(),null))
                .addParams(getPageInfo());
        requestHelper.loading = "加载中...";
        requestHelper.request(mOwnerAction);

    }

    @Override
    public boolean updateViewDelegate(RequestHelper requestHelper) {
        // The superclass runs first so that pageIndex is already advanced when the page check
        // below reads it.
        super.updateViewDelegate(requestHelper);
        if (requestHelper.isOk()) {
            // Rows come from body.data.rows as GiftCardModel objects; a failed request leaves the
            // list unchanged.
            List<GiftCardModel> giftCardList = requestHelper.getModelList("body.data.rows", GiftCardModel.class);
            // pageIndex is now the page after this reply's. A first page replaces the whole list,
            // so the reload on every resume, sent twice, does not duplicate rows; a later page is
            // added below.
            if (pageIndex <= 2) {
                mAdapter.clear();
            }
            mAdapter.addDataList(giftCardList);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also covers the return from CardActivateActivity, so a newly activated
        // card is listed without a manual refresh.
        request();
    }
}
