/*
 * Base for bar actions that holds either a drawable resource id or a text, never both; subclasses
 * still supply getBackgroundResource and performAction.
 */
package com.velvafen.framework.widget.actionbar;

import android.graphics.Color;

/**
 * An action shown either as an icon or as white text.
 */
public abstract class AbstractAction implements ActionBar.Action {

    private final int mDrawable;
    private final String mText;

    public AbstractAction(int drawable) {
        mDrawable = drawable;
        mText = null;
    }

    public AbstractAction(String text) {
        // A drawable of 0 is what makes ActionBar.inflateAction build a text view from mText
        // instead of an image.
        mDrawable = 0;
        mText = text;
    }

    @Override
    public int getDrawable() {
        return mDrawable;
    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public int getTextColor() {
        // Matches the white title, so text actions need the bar's coloured background to be
        // readable.
        return Color.WHITE;
    }
}
