/*
 * Fragment shell whose delegate class is RealNameDelegate, the real-name verification form.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

public class RealNameFragment extends BaseFragment<RealNameDelegate> {
    @Override
    protected Class getDelegateClass() {
        return RealNameDelegate.class;
    }

}
