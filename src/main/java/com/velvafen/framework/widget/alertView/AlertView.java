/*
 * Builds a dialog entirely in code and lays it over the activity's content view instead of using a
 * Dialog window. The constructor fixes the item list (destructive first, then the others), the
 * gravity, and the whole view tree: a dimmed full-screen root, a vertical container, and one or
 * two card layouts of text and buttons. show attaches the root and plays the in animation chosen
 * by AlertAnimateUtil for the gravity. dismiss plays the out animation, removes the root after the
 * animation's duration, and only then calls the dismiss listener. Button clicks, and outside taps
 * when cancelable, all end in dismiss.
 */
package com.velvafen.framework.widget.alertView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvafen.framework.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dialog drawn over the activity's content: centred (Alert) or sliding up from the bottom
 * (ActionSheet). Buttons are the destructive ones, then the others, then cancel. A click on
 * destructive or other button reports its position (destructive first, from 0) and dismisses;
 * cancel only dismisses.
 */
public class AlertView {

    public enum Style {
        Alert, ActionSheet
    }

    private final Context mContext;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Destructive texts come first, then the others, so an item's index here is the position
     * reported to the listener.
     */
    private final List<String> mItems = new ArrayList<String>();
    private final FrameLayout mRootView;
    private final LinearLayout mContentContainer;
    private final int mGravity;
    /**
     * Items with an index below this count are the destructive ones, which decides their colour in
     * addButton.
     */
    private final int mDestructiveCount;
    private boolean mCancelable;
    /**
     * Set from the start of the out animation until the root is removed, so repeated clicks during
     * the animation do not start a second removal.
     */
    private boolean mDismissing;
    private OnDismissListener mOnDismissListener;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mDestructiveCount = destructive == null ? 0 : destructive.length;
        if (destructive != null) {
            mItems.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            mItems.addAll(Arrays.asList(others));
        }
        // Alert sits in the middle and ActionSheet at the bottom; the same gravity picks the in
        // and out animations.
        mGravity = style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM;

        mRootView = new FrameLayout(context);
        mRootView.setBackgroundResource(R.color.fw_mask);
        // The root covers the whole content area, so this is the outside touch; it dismisses only
        // after setCancelable(true).
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelable) {
                    dismiss();
                }
            }
        });
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the container consumes taps on the dialog itself, so they never reach
        // the root and dismiss it.
        mContentContainer.setClickable(true);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
        // Alert gets 40dp side margins so it floats narrower, and the sheet uses 10dp; both keep
        // 10dp below.
        int margin = dip(style == Style.Alert ? 40 : 10);
        containerParams.setMargins(margin, 0, margin, dip(10));
        mRootView.addView(mContentContainer, containerParams);

        LinearLayout card = addCard();
        addText(card, title, 17, true);
        if (msg != null) {
            addText(card, msg, 14, false);
        }
        // Example: an Alert with no destructive items and others {"OK"} has one item, so Cancel
        // and OK share one row as two equal halves, with OK reporting position 0. With two or more
        // items, each item sits on its own line under a divider and Cancel comes last.
        if (style == Style.Alert && mItems.size() < 2) {
            // Cancel and at most one more button share a row.
            addDivider(card);
            LinearLayout row = new LinearLayout(context);
            card.addView(row);
            addButton(row, -1, cancel, true);
            for (int i = 0; i < mItems.size(); i++) {
                addButton(row, i, mItems.get(i), true);
            }
        } else {
            for (int i = 0; i < mItems.size(); i++) {
                addDivider(card);
                addButton(card, i, mItems.get(i), false);
            }
            // An ActionSheet puts cancel in a second card of its own, 8dp below the first; an
            // Alert keeps it in the same card after a divider.
            if (style == Style.ActionSheet) {
                card = addCard();
            } else {
                addDivider(card);
            }
            addButton(card, -1, cancel, false);
        }
    }

    private LinearLayout addCard() {
        LinearLayout card = new LinearLayout(mContext);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.fw_alert_bg);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only cards after the first get the 8dp gap, which is the space above the sheet's
        // separate cancel card.
        params.topMargin = mContentContainer.getChildCount() == 0 ? 0 : dip(8);
        mContentContainer.addView(card, params);
        return card;
    }

    private void addText(LinearLayout parent, String text, int sp, boolean bold) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(mContext.getResources().getColor(bold ? R.color.fw_text_dark : R.color.fw_text_light));
        view.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dip(16), dip(10), dip(16), dip(bold ? 4 : 14));
        parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addDivider(LinearLayout parent) {
        View line = new View(mContext);
        line.setBackgroundResource(R.color.fw_line);
        parent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * A button for item position, or for cancel when position is -1.
     */
    private void addButton(LinearLayout parent, final int position, String text, boolean horizontal) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Cancel uses the light text colour, destructive items the destructive colour, and the
        // others the action bar colour; for example, with destructive {"Delete"} and others
        // {"Share"}, Delete is position 0 in the destructive colour and Share is position 1.
        button.setTextColor(mContext.getResources().getColor(position == -1 ? R.color.fw_text_light
                : position < mDestructiveCount ? R.color.fw_destructive : R.color.fw_actionbar_bg));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is built with -1 and so never reaches the listener; every button
                // dismisses.
                if (position >= 0) {
                    mOnItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        // In the shared Alert row, width 0 with weight 1 splits the row evenly between the
        // buttons.
        LinearLayout.LayoutParams params = horizontal
                ? new LinearLayout.LayoutParams(0, dip(48), 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(48));
        parent.addView(button, params);
    }

    /**
     * With true, a touch outside the dialog dismisses it.
     */
    public AlertView setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    public void show() {
        // A root that already has a parent is showing, so a second call does nothing.
        if (mRootView.getParent() != null) {
            return;
        }
        // The context must be an Activity, or the cast fails; the root is added on top of whatever
        // android.R.id.content already holds.
        ViewGroup decorContent = (ViewGroup) ((Activity) mContext).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        decorContent.addView(mRootView);
        // Only the container animates; the dimmed root appears at once.
        mContentContainer.startAnimation(AnimationUtils.loadAnimation(mContext,
                AlertAnimateUtil.getAnimationResource(mGravity, true)));
    }

    /**
     * Plays the out animation, then removes the dialog and tells the dismiss listener.
     */
    public void dismiss() {
        // Does nothing when the dialog is not attached or is already on its way out.
        if (mDismissing || mRootView.getParent() == null) {
            return;
        }
        mDismissing = true;
        Animation out = AnimationUtils.loadAnimation(mContext, AlertAnimateUtil.getAnimationResource(mGravity, false));
        mContentContainer.startAnimation(out);
        // Removal waits for the out animation's duration so the animation can be seen before the
        // view goes.
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
                // Cleared once the view is gone, so the same AlertView can be shown and dismissed
                // again.
                mDismissing = false;
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(AlertView.this);
                }
            }
        }, out.getDuration());
    }

    private int dip(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    public interface OnDismissListener {
        void onDismiss(Object o);
    }
}
