/*
 * Screen backed by MyRedPacketDelegate; it reports a null page name.
 */
package com.example.bobo.otobike.activity.mine.myredpacket;

import com.velvafen.framework.base.BaseActivity;

public class MyRedPacketActivity extends BaseActivity {
    @Override
    protected Class<MyRedPacketDelegate> getDelegateClass() {
        return MyRedPacketDelegate.class;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
