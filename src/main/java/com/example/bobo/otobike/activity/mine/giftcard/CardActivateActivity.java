/*
 * Hosts the gift-card activation screen by handing its whole UI to CardActivateDelegate, and
 * reports no page name.
 */
package com.example.bobo.otobike.activity.mine.giftcard;

import com.velvafen.framework.base.BaseActivity;

public class CardActivateActivity extends BaseActivity{


    @Override
    protected Class<CardActivateDelegate> getDelegateClass() {
        return CardActivateDelegate.class;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
