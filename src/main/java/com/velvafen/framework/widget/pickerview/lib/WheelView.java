/*
 * A custom View that draws up to seven rows of adapter text around a centre row, with lines
 * marking the centre slot. Touch moves go through doScroll, which keeps a sub-row offset and turns
 * every whole row passed into a change of mCurrentItem through setCurrentItem, the one place
 * changing listeners are told. On release, a fast enough velocity starts a Scroller fling that
 * computeScroll feeds into doScroll frame by frame. Otherwise, or once the fling ends, justify
 * scrolls the remaining offset to the nearest row. Cyclic wheels wrap their indices, and other
 * wheels clamp at both ends.
 */
package com.velvafen.framework.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.velvafen.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items. The middle row is the current item; dragging or
 * flinging turns the wheel, and it always comes to rest on an item.
 */
public class WheelView extends View {

    /**
     * The measured height is five rows, so with 72-pixel rows the wheel asks for 360 pixels.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Duration in milliseconds of the snap scroll that justify starts.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Row height in pixels, always twice the text size and never less than 1, because doScroll
     * divides by it.
     */
    private int mItemHeight;

    /** Distance in pixels the rows are shifted down from their resting place, |offset| < mItemHeight. */
    private int mScrollOffset;
    private float mLastTouchY;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    /**
     * Scroller position already applied to the wheel; the next frame's movement is the new
     * position minus this.
     */
    private int mLastScrollerY;
    private final int mMinFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(getResources().getColor(R.color.fw_text_light));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint.setColor(getResources().getColor(R.color.fw_text_dark));
        mLinePaint.setColor(getResources().getColor(R.color.fw_line));
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Resets the sub-row offset but keeps mCurrentItem, so callers set the item again after
        // changing the adapter.
        mScrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /**
     * Text drawn after the current item, e.g. a unit.
     */
    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int px) {
        mItemPaint.setTextSize(px);
        mCenterPaint.setTextSize(px);
        // For example, text of 36 pixels gives rows 72 pixels high.
        mItemHeight = Math.max(px * 2, 1);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Selects an item; a cyclic wheel wraps the index, another one clamps it to the items. Changing
     * listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with 12 items: a cyclic wheel maps -1 to 11 and 13 to 1, while a non-cyclic one
        // maps 13 to 11 and -1 to 0.
        index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        // Listeners only hear of real changes; setting the current index again is silent.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int length = mAdapter == null ? 0 : mAdapter.getMaximumLength();
        float labelWidth = mLabel == null ? 0 : mCenterPaint.measureText(mLabel);
        // The width is the widest item in "0" widths plus the label plus one row height of
        // padding; for example, 4 characters of 20 pixels, a 36-pixel label and 72-pixel rows give
        // 188.
        int width = (int) (mCenterPaint.measureText("0") * length + labelWidth) + mItemHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines mark the centre slot and are drawn even with no items.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (count == 0) {
            return;
        }
        // Shifts each row's baseline so the text is vertically centred on its row position instead
        // of sitting on it.
        float baseline = -(mCenterPaint.ascent() + mCenterPaint.descent()) / 2f;
        // Runs from -3 to 3, one row beyond the five visible ones on each side, so rows sliding in
        // during a scroll are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * mItemHeight + mScrollOffset;
            // Whichever row lies within half a row of the centre gets the dark centre paint, so
            // mid-scroll the highlight moves before the current item changes.
            boolean center = Math.abs(y - centerY) < mItemHeight / 2f;
            canvas.drawText(mAdapter.getItem(index), centerX, y + baseline, center ? mCenterPaint : mItemPaint);
        }
        if (mLabel != null) {
            float textWidth = mCenterPaint.measureText(mAdapter.getItem(mCurrentItem));
            // The label's left edge lands 4 pixels to the right of the current item's text, since
            // both are drawn centre-aligned.
            canvas.drawText(mLabel, centerX + textWidth / 2f + mCenterPaint.measureText(mLabel) / 2f + 4,
                    centerY + baseline, mCenterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap at once, leaving the offset where it is.
                mScroller.forceFinished(true);
                mLastTouchY = event.getY();
                // Keeps scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - mLastTouchY));
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second and is compared with the system's minimum
                // fling velocity.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mLastScrollerY = 0;
                    // The fling starts from 0 with a range wide enough never to stop it early;
                    // doScroll applies the position step by step.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Feeds only the movement since the last frame, which is why mLastScrollerY is reset
            // to 0 before each new fling or snap.
            doScroll(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                // After a fling, and after a snap, justify runs; it ends without scrolling once
                // the offset is 0.
                justify();
            } else {
                invalidate();
            }
        }
    }

    /**
     * Moves the rows by delta pixels; every whole row passed changes the current item. A wheel
     * that is not cyclic stops at its first and last items.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        mScrollOffset += delta;
        if (!mCyclic) {
            // On a non-cyclic wheel, the offset may not pass the first or last item; for example,
            // with the current item 0, the offset cannot be positive, so nothing above the first
            // item is dragged in.
            mScrollOffset = Math.max(-(count - 1 - mCurrentItem) * mItemHeight, Math.min(mScrollOffset, mCurrentItem * mItemHeight));
        }
        // Integer division truncates toward zero, so the offset left is always smaller than a row;
        // for example, with 72-pixel rows, an offset of 150 gives 2 steps and leaves 6.
        int steps = mScrollOffset / mItemHeight;
        mScrollOffset -= steps * mItemHeight;
        // Dragging down, a positive offset, moves to earlier items; this call wraps or clamps and
        // tells listeners.
        setCurrentItem(mCurrentItem - steps);
    }

    /**
     * Scrolls to the nearest row so the wheel rests on an item.
     */
    private void justify() {
        if (mScrollOffset == 0) {
            invalidate();
            return;
        }
        // Offsets of half a row or less scroll back to the current row; for example, -20 scrolls
        // by 20.
        int distance = -mScrollOffset;
        if (Math.abs(mScrollOffset) > mItemHeight / 2) {
            // Past half a row it scrolls on to the next row instead: with 72-pixel rows, an offset
            // of 50 scrolls 22 more, reaching 72, which doScroll turns into one step.
            distance = mScrollOffset > 0 ? mItemHeight - mScrollOffset : -mItemHeight - mScrollOffset;
        }
        mLastScrollerY = 0;
        // startScroll only records the motion; computeScroll applies it frame by frame once
        // invalidate triggers a redraw.
        mScroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        invalidate();
    }
}
