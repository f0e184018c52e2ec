/*
 * Hosts the invite-friends screen through InviteFriendsDelegate, returning a raw Class, and
 * reports its simple class name as the page name.
 */
package com.example.bobo.otobike.activity.mine.invitefriends;

import com.velvafen.framework.base.BaseActivity;

public class InviteFriendsActivity extends BaseActivity<InviteFriendsDelegate> {

    @Override
    protected Class getDelegateClass() {
        return InviteFriendsDelegate.class;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
