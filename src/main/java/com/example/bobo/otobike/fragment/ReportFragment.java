/*
 * Fragment shell whose delegate class is ReportFragmentDelegate, which lists reports by a TYPE
 * argument.
 */
package com.example.bobo.otobike.fragment;

import com.velvafen.framework.base.BaseFragment;

public class ReportFragment extends BaseFragment<ReportFragmentDelegate> {

    @Override
    protected Class<ReportFragmentDelegate> getDelegateClass() {
        return ReportFragmentDelegate.class;
    }

}
