/*
 * Hosts the expense page by naming MyExpenditureDelegate as its delegate and giving its simple
 * class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.wallet;

import com.velvafen.framework.base.BaseActivity;

/**
 *  我的支出
 */

public class MyExpendActivity extends BaseActivity{
    @Override
    protected Class getDelegateClass() {
        return MyExpenditureDelegate.class;
    }


    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
