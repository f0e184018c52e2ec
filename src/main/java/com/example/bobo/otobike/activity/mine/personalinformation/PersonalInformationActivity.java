/*
 * Hosts the settings screen by returning PersonalInformationDelegate as the delegate class and its
 * own simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.personalinformation;

import com.velvafen.framework.base.BaseActivity;

public class PersonalInformationActivity extends BaseActivity<PersonalInformationDelegate> {

    @Override
    protected Class<PersonalInformationDelegate> getDelegateClass() {
        return PersonalInformationDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
