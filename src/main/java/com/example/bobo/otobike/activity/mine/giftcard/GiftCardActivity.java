/*
 * Hosts the member's gift-card list screen, with GiftCardDelegate as its typed delegate and no
 * page name.
 */
package com.example.bobo.otobike.activity.mine.giftcard;

import com.velvafen.framework.base.BaseActivity;

public class GiftCardActivity extends BaseActivity<GiftCardDelegate> {

    @Override
    protected Class<GiftCardDelegate> getDelegateClass() {
        return GiftCardDelegate.class;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
