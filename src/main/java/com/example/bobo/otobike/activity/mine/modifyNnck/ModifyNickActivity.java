/*
 * Hosts the nickname editing screen, handing its whole UI to ModifyNickDelegate and reporting no
 * page name.
 */
package com.example.bobo.otobike.activity.mine.modifyNnck;

import com.velvafen.framework.base.BaseActivity;

/**
 *  修改昵称
 */

public class ModifyNickActivity extends BaseActivity<ModifyNickDelegate> {

    @Override
    protected Class<ModifyNickDelegate> getDelegateClass() {
        return ModifyNickDelegate.class;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
