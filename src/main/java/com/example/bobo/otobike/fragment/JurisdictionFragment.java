/*
 * Hosts the jurisdiction screen by naming JurisdictionDelegate as the BaseFragment delegate class.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * 类描述：辖区
 */
public class JurisdictionFragment extends BaseFragment<JurisdictionDelegate> {
    @Override
    protected Class getDelegateClass() {
        return JurisdictionDelegate.class;
    }
}
