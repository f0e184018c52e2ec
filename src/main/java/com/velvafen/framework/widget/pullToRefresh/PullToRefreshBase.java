/*
 * Stacks a header, a wrapper around the subclass's refreshable view, and a footer in one vertical
 * column. Negative padding pushes the header and footer out of sight, so the content fills the
 * view. A touch is claimed only when the content sits at its top or bottom edge. Each move then
 * scrolls this layout by a fraction of the finger travel and updates the pull state shown by the
 * header or footer. On release past that layout's height, the state becomes REFRESHING and the
 * listener is called. The scroll then rests at that height until the matching complete method
 * returns it to zero.
 */
package com.velvafen.framework.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A refreshable view between a header and a footer that sit just outside the visible area. At the
 * top of its content, pulling down reveals the header; released past the header's height it
 * refreshes. Pulling up at the bottom does the same with the footer, when pull-load is enabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger travel per pixel of pull. */
    private static final float OFFSET_RATIO = 2.5f;
    /**
     * Length in milliseconds of the settle animation that smoothScrollTo starts and computeScroll
     * steps through.
     */
    private static final int SCROLL_DURATION = 250;

    private final HeaderLoadingLayout mHeaderLayout;
    private final FooterLoadingLayout mFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    private final T mRefreshableView;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled;
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * There is one pull state per side. Once a side is REFRESHING, only the matching complete
     * method moves it out of that state.
     */
    private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
    private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
    /**
     * Set once the current gesture is claimed for pulling. It is cleared on down, up or cancel,
     * and on a move that neither edge can take.
     */
    private boolean mIsHandledTouchEvent;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mHeaderLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This height of 10 is a placeholder. onSizeChanged replaces it with this view's own
        // height.
        addView(mRefreshableViewWrapper, ViewGroup.LayoutParams.MATCH_PARENT, 10);
        addView(mFooterLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content shows its first row in full. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content shows its last row in full. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * The refreshable view fills this view; header and footer are hidden by negative padding.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeaderHeight = mHeaderLayout.getContentSize();
        mFooterHeight = mFooterLayout.getContentSize();
        // For example, a 60 px header gives a top padding of -60, so a scrollY of -60 shows it in
        // full.
        setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
        // The wrapper is made as tall as this view, so the content fills the visible area.
        mRefreshableViewWrapper.getLayoutParams().height = h;
        // The layout pass already under way does not pick up the new height, so a fresh layout is
        // posted.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Up and cancel drop any claim, and the child keeps the event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsHandledTouchEvent = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastMotionY = ev.getY();
            mIsHandledTouchEvent = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsHandledTouchEvent) {
            float deltaY = ev.getY() - mLastMotionY;
            // A move is checked past the touch slop, or at once while a refresh or load is
            // running.
            if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                mLastMotionY = ev.getY();
                if (isReadyForPullDown()) {
                    // A downward move of more than half a pixel is claimed. So is any move while
                    // the layout is already scrolled, such as pushing an open header back.
                    mIsHandledTouchEvent = getScrollY() != 0 || deltaY > 0.5f;
                } else if (mPullLoadEnabled && isReadyForPullUp()) {
                    mIsHandledTouchEvent = getScrollY() != 0 || deltaY < -0.5f;
                }
            }
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                // The drag is divided by OFFSET_RATIO, so a 50 px drag moves the layout 20 px. The
                // test scrollY <= 0 keeps a move on the header side while the header is open.
                if (getScrollY() <= 0 && isReadyForPullDown()) {
                    pullHeaderLayout(deltaY / OFFSET_RATIO);
                    return true;
                } else if (mPullLoadEnabled && getScrollY() >= 0 && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / OFFSET_RATIO);
                    return true;
                }
                // Neither edge can take the move, so the claim is dropped.
                mIsHandledTouchEvent = false;
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a claimed gesture settles the layout.
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                mIsHandledTouchEvent = false;
                if (getScrollY() < 0) {
                    if (mPullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    }
                    // Released past the header's height, the refresh starts. The layout then rests
                    // at -mHeaderHeight, keeping the header visible, or returns to 0 if no refresh
                    // is running.
                    smoothScrollTo(isPullRefreshing() ? -mHeaderHeight : 0);
                } else if (getScrollY() > 0) {
                    if (mPullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                        startLoading();
                    }
                    // The footer side mirrors this: the layout rests at mFooterHeight while
                    // loading and returns to 0 otherwise.
                    smoothScrollTo(isPullLoading() ? mFooterHeight : 0);
                }
                return true;
        }
        return false;
    }

    private void pullHeaderLayout(float delta) {
        // A downward drag gives a positive delta, which lowers scrollY. Math.min keeps scrollY at
        // or below 0, so this path never reveals the footer. For example, -30 with a delta of 20
        // gives -50.
        scrollTo(0, Math.min(0, getScrollY() - (int) delta));
        // Passes the revealed fraction of the header. For example, 30 of 60 px gives 0.5, and
        // onPull caps the alpha at 1.
        mHeaderLayout.onPull(-getScrollY() / (float) mHeaderHeight);
        if (!isPullRefreshing()) {
            // The comparison is strict: at exactly the header height the state stays
            // PULL_TO_REFRESH. The state does not change while a refresh runs.
            mPullDownState = -getScrollY() > mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    private void pullFooterLayout(float delta) {
        // Math.max keeps scrollY at or above 0, so an upward drag only reveals the footer.
        scrollTo(0, Math.max(0, getScrollY() - (int) delta));
        mFooterLayout.onPull(getScrollY() / (float) mFooterHeight);
        if (!isPullLoading()) {
            mPullUpState = getScrollY() > mFooterHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH
                    : ILoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    private boolean isPullRefreshing() {
        return mPullDownState == ILoadingLayout.State.REFRESHING;
    }

    protected boolean isPullLoading() {
        return mPullUpState == ILoadingLayout.State.REFRESHING;
    }

    /**
     * There is no repeat guard here. This is reached only from a release in RELEASE_TO_REFRESH,
     * and a running refresh holds REFRESHING instead.
     */
    private void startRefreshing() {
        mPullDownState = ILoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Enters the loading state and asks the listener for more; does nothing while loading.
     */
    protected void startLoading() {
        // Repeat calls, such as from a subclass's scroll listener, start one load and notify the
        // listener once.
        if (isPullLoading()) {
            return;
        }
        mPullUpState = ILoadingLayout.State.REFRESHING;
        mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * Ends a pull-down refresh and hides the header.
     */
    public void onPullDownRefreshComplete() {
        // The state is reset before the scroll back, so the next pull starts at PULL_TO_REFRESH.
        mPullDownState = ILoadingLayout.State.RESET;
        mHeaderLayout.setState(ILoadingLayout.State.RESET);
        if (getScrollY() < 0) {
            smoothScrollTo(0);
        }
    }

    /**
     * Ends loading more and hides the footer.
     */
    public void onPullUpRefreshComplete() {
        mPullUpState = ILoadingLayout.State.RESET;
        mFooterLayout.setState(ILoadingLayout.State.RESET);
        if (getScrollY() > 0) {
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        // Cancels any settle still running, so the new one starts from the current position.
        mScroller.forceFinished(true);
        // Scroller works in deltas: going from -60 to 0 means a dy of +60.
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each draw applies one step, and invalidate asks for the next until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Called once for each refresh or load started. Each one stays open until
     * onPullDownRefreshComplete or onPullUpRefreshComplete is called.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
