/*
 * Hosts FunctionDelegate, which shows the function-introduction article list. The page name
 * reported is the simple class name, FunctionActivity.
 */
package com.example.bobo.otobike.activity.mine.aboutus;

import com.velvafen.framework.base.BaseActivity;

public class FunctionActivity extends BaseActivity<FunctionDelegate>{
    @Override
    protected Class<FunctionDelegate> getDelegateClass() {
        return FunctionDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
