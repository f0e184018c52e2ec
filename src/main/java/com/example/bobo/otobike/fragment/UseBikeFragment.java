/*
 * Fragment shell whose UI and behaviour come entirely from UseBikeDelegate.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

public class UseBikeFragment extends BaseFragment {
    @Override
    protected Class getDelegateClass() {
        return UseBikeDelegate.class;
    }
}
