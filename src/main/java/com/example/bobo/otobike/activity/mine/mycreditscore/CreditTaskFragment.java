/*
 * Fragment host whose content and behaviour come from CreditTaskFragmentDelegate.
 */
package com.example.bobo.otobike.activity.mine.mycreditscore;

import com.velvafen.framework.base.BaseFragment;

public class CreditTaskFragment extends BaseFragment {
    @Override
    protected Class getDelegateClass() {
        return CreditTaskFragmentDelegate.class;
    }
}
