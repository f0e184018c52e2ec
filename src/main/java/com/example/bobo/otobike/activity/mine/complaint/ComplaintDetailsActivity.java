/*
 * Shows complaint details by pairing ComplaintDetailsDelegate with BaseActivity, using the class
 * simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.complaint;

import com.velvafen.framework.base.BaseActivity;

//投诉详情
public class ComplaintDetailsActivity extends BaseActivity<ComplaintDetailsDelegate> {
    @Override
    protected Class getDelegateClass() {
        return ComplaintDetailsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
