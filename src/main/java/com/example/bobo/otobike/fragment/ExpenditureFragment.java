/*
 * Hosts the wallet expenditure list by naming ExpenditureDelegate as the BaseFragment delegate
 * class.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * 类描述：钱包-支出
 */
public class ExpenditureFragment extends BaseFragment<ExpenditureDelegate> {
    @Override
    protected Class<ExpenditureDelegate> getDelegateClass() {
        return ExpenditureDelegate.class;
    }
}
