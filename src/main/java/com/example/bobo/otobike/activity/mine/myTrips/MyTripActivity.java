/*
 * Trip list screen: hands the base activity MyTripDelegate as its delegate and reports this
 * class's simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.myTrips;

import com.velvafen.framework.base.BaseActivity;

/**
 * 我的行程列表
 */
public class MyTripActivity extends BaseActivity<MyTripDelegate> {
    @Override
    protected Class<MyTripDelegate> getDelegateClass() {
        return MyTripDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }


}
