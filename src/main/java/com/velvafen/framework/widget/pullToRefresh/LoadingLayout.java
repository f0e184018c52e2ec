package com.velvafen.framework.widget.pullToRefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvafen.framework.R;

/**
 * A header or footer of a pull-to-refresh view: a hint line and a spinner that follow the state.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final View mContent;
    protected final TextView mHintView;
    private final View mProgressView;
    private State mState = State.NONE;

    LoadingLayout(Context context, int layoutRes) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(layoutRes, this, false);
        addView(mContent);
        mHintView = (TextView) mContent.findViewById(R.id.fw_pull_hint);
        mProgressView = mContent.findViewById(R.id.fw_pull_progress);
        onStateChanged(State.RESET);
    }

    @Override
    public int getContentSize() {
        return mContent.getMeasuredHeight();
    }

    /**
     * Fades the content in as it is pulled into view.
     */
    @Override
    public void onPull(float scaleOfLayout) {
        mContent.setAlpha(Math.min(1f, scaleOfLayout));
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void setState(State state) {
        if (mState != state) {
            mState = state;
            mProgressView.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            onStateChanged(state);
        }
    }

    /**
     * Shows or hides the content; hidden, the layout takes no height.
     */
    void show(boolean show) {
        mContent.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the hint text for the new state.
     */
    protected abstract void onStateChanged(State state);
}
