/*
 * Hosts the profile screen by giving the framework PersonDelegate as its delegate class and its
 * own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.personalhead;

import com.velvafen.framework.base.BaseActivity;

public class PersonActivity extends BaseActivity<PersonDelegate> {
    @Override
    protected Class<PersonDelegate> getDelegateClass() {
        return PersonDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
