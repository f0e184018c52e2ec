package com.velvafen.framework.swipe;

import com.velvafen.framework.widget.SwipeBackLayout;

/**
 * If a Activity implements this interface, the drag event will deliver to
 * SwipeBackLayout.
 */
public interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.
     */
    public abstract SwipeBackLayout getSwipeBackLayout();

    /**
     * Turns swipe-back on or off for this activity.
     */
    public abstract void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public abstract void scrollToFinishActivity();

}
