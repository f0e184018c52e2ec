/*
 * Builds the bar entirely in code inside a RelativeLayout: a left LinearLayout for the home
 * action, a right LinearLayout for the other actions, and a title TextView centred over the whole
 * bar. Each Action handed in is turned into a view by inflateAction, which stores the Action as
 * the view's tag and makes the bar its click listener. onClick reads that tag back to run
 * performAction, and removeAction finds views by the same tag. Sizes written in dp are turned into
 * pixels by dip using the display density.
 */
package com.velvafen.framework.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvafen.framework.R;

/**
 * Title bar of a page: one home action on the left, the title in the middle and a row of actions
 * on the right. Title and text actions are white, so the bar keeps a coloured background.
 */
public class ActionBar extends RelativeLayout implements View.OnClickListener {

    private final LinearLayout mHomeLayout;
    private final TextView mTitleView;
    private final LinearLayout mActionsLayout;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only fills in a background when none came from the layout attributes, so a background
        // set in XML is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.fw_actionbar_bg);
        }

        mHomeLayout = new LinearLayout(context);
        LayoutParams homeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        homeParams.addRule(ALIGN_PARENT_LEFT);
        addView(mHomeLayout, homeParams);

        mActionsLayout = new LinearLayout(context);
        LayoutParams actionsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        actionsParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mActionsLayout, actionsParams);

        // The title is added after both action rows, so where a long title overlaps them it is
        // drawn on top.
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleParams);
    }

    /**
     * Without an exact height from its layout the bar is 48dp high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED are both replaced; for example, at density 2.0 the bar is forced
        // to 96 pixels, while match_parent or a fixed height is left alone.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dip(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Replaces the left-hand action.
     */
    public void setHomeAction(Action action) {
        // Clearing first keeps at most one home view; calling again swaps the action rather than
        // adding a second one.
        mHomeLayout.removeAllViews();
        mHomeLayout.addView(inflateAction(action));
    }

    /**
     * Appends an action to the right-hand row.
     */
    public void addAction(Action action) {
        mActionsLayout.addView(inflateAction(action));
    }

    public void removeAction(Action action) {
        for (int i = 0; i < mActionsLayout.getChildCount(); i++) {
            // Compares by identity, so only the same Action instance that was added matches; with
            // duplicates only the first one in the row is removed.
            if (mActionsLayout.getChildAt(i).getTag() == action) {
                mActionsLayout.removeViewAt(i);
                return;
            }
        }
    }

    public void removeActionAt(int index) {
        mActionsLayout.removeViewAt(index);
    }

    /**
     * Number of right-hand actions; the home action is not counted.
     */
    public int getActionCount() {
        return mActionsLayout.getChildCount();
    }

    @Override
    public void onClick(View view) {
        ((Action) view.getTag()).performAction(view);
    }

    private View inflateAction(Action action) {
        View view;
        // A non-zero drawable wins; the text is only used when getDrawable() returns 0.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(action.getTextColor());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        // Twelve dp on each side plus a 48dp minimum width keeps even a short label or a small
        // icon a usable touch target.
        view.setPadding(dip(12), 0, dip(12), 0);
        view.setMinimumWidth(dip(48));
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // A background resource of 0 means none, so the view stays transparent over the bar
        // colour.
        if (action.getBackgroundResource() != 0) {
            view.setBackgroundResource(action.getBackgroundResource());
        }
        view.setTag(action);
        view.setOnClickListener(this);
        return view;
    }

    private int dip(int value) {
        // Rounds to the nearest pixel: 48dp at density 1.5 is 72.5, which truncates to 72, and
        // 12dp at 2.75 gives 33.5, truncated to 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One button of the bar: an icon when getDrawable() is not 0, otherwise its text.
     */
    public interface Action {
        int getDrawable();

        String getText();

        int getTextColor();

        int getBackgroundResource();

        void performAction(View view);
    }
}
