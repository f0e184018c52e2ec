/*
 * Sets the footer's hint line from the pull state: release, loading and no-more-data each get
 * their own text, and any other state shows the pull-up hint.
 */
package com.velvafen.framework.widget.pullToRefresh;

import android.content.Context;

import com.velvafen.framework.R;

/**
 * Footer of a pull-to-refresh view: pull-up hint, loading, or no more data.
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context, R.layout.fw_pull_footer);
    }

    @Override
    protected void onStateChanged(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHintView.setText(R.string.fw_pull_up_release);
                break;
            case REFRESHING:
                mHintView.setText(R.string.fw_pull_loading);
                break;
            case NO_MORE_DATA:
                mHintView.setText(R.string.fw_pull_no_more);
                break;
            // Also covers RESET, which the base constructor applies before any pull.
            default:
                mHintView.setText(R.string.fw_pull_up_hint);
                break;
        }
    }
}
