/*
 * A horizontal tab strip bound to a ViewPager. setViewPager builds one TextView tab per adapter
 * page inside a single LinearLayout and registers a page listener. onPageScrolled stores the
 * position and offset, which onDraw reads to slide the indicator between tabs. onPageSelected
 * recolours the tabs and scrolls the chosen one into view.
 */
package com.velvafen.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.framework.R;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles. Tapping a tab shows its
 * page; a line under the tabs follows the pager as it scrolls. Tabs share the width when they fit
 * and scroll sideways when they do not.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private final int mTextColor;
    /**
     * The page at the left of the scroll and the fraction moved towards the next page, 0 up to
     * below 1; the pager listener sets them and onDraw reads them.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab container to at least the strip's width so the weighted
        // tabs can spread over it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the indicator is never drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSelectedColor = getResources().getColor(R.color.fw_tab_indicator);
        mTextColor = getResources().getColor(R.color.fw_text_dark);
        mIndicatorPaint.setColor(mSelectedColor);
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setViewPager(final ViewPager pager) {
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        // Calling again rebuilds the tabs from the adapter as it is now.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // The pager must already have its adapter, which is read here for the page count and
        // titles.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts the indicator and tab colours on the pager's current page, with no partial
        // scroll.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        updateTabs(mCurrentPosition);
    }

    /**
     * Colours the selected tab and scrolls it into the middle of the strip.
     */
    private void updateTabs(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == selected ? mSelectedColor : mTextColor);
        }
        View tab = mTabsContainer.getChildAt(selected);
        if (tab != null) {
            // Scrolls so the tab is centred: a tab at left 300 and width 100, in a 400-wide strip,
            // gives scroll x 300 - 150 = 150.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentOffset > 0 && next != null) {
            // Interpolates towards the next tab: offset 0.25 from a tab at 0..100 to one at
            // 100..250 gives 25..137.5.
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        // Draws the line along the bottom edge, mIndicatorHeight pixels tall, across the
        // interpolated span.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
