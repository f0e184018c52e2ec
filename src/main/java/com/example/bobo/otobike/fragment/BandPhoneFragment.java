package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;
import com.velvafen.framework.network.RequestHelper;
import com.velvafen.framework.utils.SystemUtils;
import com.example.bobo.otobike.activity.mine.bandphone.BandPhoneDelegate;

/**
 * Onboarding tab "bind phone": the bind-phone screen, which on success moves the onboarding on to
 * the real-name step instead of closing.
 */
public class BandPhoneFragment extends BaseFragment<BandPhoneFragment.Delegate> {
    @Override
    protected Class getDelegateClass() {
        return Delegate.class;
    }

    public static class Delegate extends BandPhoneDelegate {
        @Override
        public boolean updateViewDelegate(RequestHelper help) {
            if (help.isOk() && help.equalsAction("bandingPhoneLogin.json")) {
                SystemUtils.broadcast(getContext(), "msg_real_name_authentication");
                return false;
            }
            return super.updateViewDelegate(help);
        }
    }
}
