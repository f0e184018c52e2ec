/*
 * Fragment shell for the property company list; getDelegateClass names
 * AllPropertyHouseListDelegate as its delegate.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * 物业公司（物业小区/公司）列表页
 */
public class PropertyHouseListFragment extends BaseFragment<AllPropertyHouseListDelegate> {
    @Override
    protected Class getDelegateClass() {
        return AllPropertyHouseListDelegate.class;
    }
}
