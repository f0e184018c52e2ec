package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * Tab "信用任务": the credit tasks a member can do. Its view and request are in
 * CreditFragmentDelegate.
 */
public class CreditFragment extends BaseFragment<CreditFragmentDelegate> {
    @Override
    protected Class getDelegateClass() {
        return CreditFragmentDelegate.class;
    }
}
