/*
 * Hosts TaskDelegate as its view delegate and reports its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.credittask;

import com.velvafen.framework.base.BaseActivity;

public class TaskActivity extends BaseActivity<TaskDelegate> {

    @Override
    protected Class<TaskDelegate> getDelegateClass() {
        return TaskDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
