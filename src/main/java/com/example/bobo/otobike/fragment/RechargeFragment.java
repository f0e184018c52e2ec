/*
 * Fragment shell whose delegate class is RechargeDelegate, the paged balance record list.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

public class RechargeFragment extends BaseFragment<RechargeDelegate> {

    @Override
    protected Class<RechargeDelegate> getDelegateClass() {
        return RechargeDelegate.class;
    }


}
