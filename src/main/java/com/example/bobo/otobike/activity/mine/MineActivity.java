/*
 * Hosts the personal-center screen by naming MineDelegate as its view delegate and its own simple
 * class name as the page name.
 */
package com.example.bobo.otobike.activity.mine;

import com.velvafen.framework.base.BaseActivity;

public class MineActivity extends BaseActivity<MineDelegate> {

    @Override
    protected Class<MineDelegate> getDelegateClass() {
        return MineDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

}
