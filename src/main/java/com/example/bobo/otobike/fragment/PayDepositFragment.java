/*
 * Fragment shell whose delegate class is PayDepositDelegate, the deposit payment screen.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

public class PayDepositFragment extends BaseFragment {
    @Override
    protected Class getDelegateClass() {
        return PayDepositDelegate.class;
    }
}
