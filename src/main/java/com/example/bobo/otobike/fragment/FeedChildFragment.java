/*
 * Hosts the feedback, report, credit and deposit lists by naming FeedChildDelegate as the
 * BaseFragment delegate class.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * 类描述：意见反馈，举报管家，voc单，充值/支付/押金订单
 */

public class FeedChildFragment extends BaseFragment<FeedChildDelegate> {
    @Override
    protected Class<FeedChildDelegate> getDelegateClass() {
        return FeedChildDelegate.class;
    }
}
