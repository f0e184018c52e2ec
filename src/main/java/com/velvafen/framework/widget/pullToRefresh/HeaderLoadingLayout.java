/*
 * Header counterpart of the footer: it maps pull states to pull-down hint texts and adds a time
 * line below the hint. The owning view sets that time line through setLastUpdatedLabel. An empty
 * label hides the line, so the header takes only the hint's height.
 */
package com.velvafen.framework.widget.pullToRefresh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvafen.framework.R;

/**
 * Header of a pull-to-refresh view; it also shows when the content was last updated.
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private final TextView mTimeView;

    public HeaderLoadingLayout(Context context) {
        super(context, R.layout.fw_pull_header);
        // This is assigned only after the superclass constructor has already called onStateChanged
        // with RESET. That override must therefore touch only mHintView.
        mTimeView = (TextView) findViewById(R.id.fw_pull_time);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // The text is still formatted when the label is empty, so it is ready if the line is shown
        // again later.
        mTimeView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        mTimeView.setText(getContext().getString(R.string.fw_pull_last_update, label));
    }

    @Override
    protected void onStateChanged(State state) {
        switch (state) {
            case RELEASE_TO_REFRESH:
                mHintView.setText(R.string.fw_pull_down_release);
                break;
            case REFRESHING:
                mHintView.setText(R.string.fw_pull_loading);
                break;
            // Any other state, NO_MORE_DATA included, shows the pull-down hint, because the header
            // has no end-of-data text.
            default:
                mHintView.setText(R.string.fw_pull_down_hint);
                break;
        }
    }
}
