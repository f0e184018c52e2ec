/*
 * Opens the capital detail page by hosting RechargeDelegate from the fragment package, and gives
 * its own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import com.velvafen.framework.base.BaseActivity;
import com.example.bobo.otobike.fragment.RechargeDelegate;

/**
 *      资金明细
 */

public class CapitalDetailActivity extends BaseActivity{

    @Override
    protected Class getDelegateClass() {
        return RechargeDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
