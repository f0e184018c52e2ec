/*
 * Hosts the phone-number change screen by giving BoundDelegate to BaseActivity, with the class
 * simple name as the page name.
 */
package com.example.bobo.otobike.activity.mine.bound;

import com.velvafen.framework.base.BaseActivity;

//修改、绑定手机号码
public class BoundActivity extends BaseActivity {
    @Override
    protected Class getDelegateClass() {
        return BoundDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
