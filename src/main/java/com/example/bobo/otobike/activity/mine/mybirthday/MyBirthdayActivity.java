/*
 * Birthday screen: hands the base activity MyBirthdayDelegate as its delegate class; getPageName
 * returns null.
 */
package com.example.bobo.otobike.activity.mine.mybirthday;

import com.velvafen.framework.base.BaseActivity;

public class MyBirthdayActivity extends BaseActivity {
    @Override
    protected Class<MyBirthdayDelegate> getDelegateClass() {
        return MyBirthdayDelegate.class;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
