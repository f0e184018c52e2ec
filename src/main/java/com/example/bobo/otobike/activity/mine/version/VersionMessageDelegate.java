/*
 * Shows the fixed activity_version layout with no widgets, title setup or network request of its
 * own, since every hook it overrides is empty.
 */
package com.example.bobo.otobike.activity.mine.version;

import com.example.bobo.otobike.MasterViewDelegate;
import com.example.bobo.otobike.R;

/**
 * 版本信息
 */
public class VersionMessageDelegate extends MasterViewDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    public void initWidget() {

    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void request() {

    }
}
