/*
 * Fragment shell whose whole UI and behaviour come from SystemMessageDelegate, named by
 * getDelegateClass.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

/**
 * Holds no state of its own; the base fragment works from the returned class.
 */
public class SystemMessageFragment extends BaseFragment {
    @Override
    protected Class getDelegateClass() {
        return SystemMessageDelegate.class;
    }
}
